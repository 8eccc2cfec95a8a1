package unnamed;

/**
 * A simple base class for molecular properties.
 *
 */
public abstract class PropertyBase {

    /**
     * Basic Constructor.  Passes a message to stderr if a null owner object is for a non-null value.
     *
     * @param info  The property value.
     * @param owner The citation source for the property.
     */
    public PropertyBase(final Object info, final Citation owner) {
        this.owner = owner;

        // Only a value without a citation is reported. Both null, as empty properties pass, stays
        // silent. The message names the runtime subclass.
        if (owner == null && info != null) { System.err.println("Null " + getClass().getSimpleName() + " Reference: " + info); }
    }

    //Constants and Properties
    public final Citation getOwner() { return this.owner; }

    //Properties
    private final Citation owner;
}
