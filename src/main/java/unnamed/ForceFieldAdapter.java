package unnamed;

import java.util.HashMap;

/**
 * Adapter that takes its center and filled state from a delegate source
 * and forwards type map lookups to it.
 */
public final class ForceFieldAdapter extends RenderableAtom {




    /**
     * Members
     */

    private final ElectronRenderable delegate;


    /**
     * Constructor
     */
    public ForceFieldAdapter(ElectronRenderable o) {

        // The delegate must be non-null, since its center is read before the field is assigned.
        super(o.getCenter());
        delegate = o;

        // Special condition check
        if (o.isFilled()) {
            // A filled delegate starts this adapter selected; otherwise selectedFlag keeps the
            // superclass value.
            selectedFlag = true;
        }

    }


    /**
     * Returns the delegate's type map
     */
    @Override
    public final HashMap getProperties() {
        // No map is kept here; every call asks the delegate.
        return delegate.getProperties();
    }



}
