/*
 * Action that ChemApplication returns from getHistory. createAction builds a NEW_DATABASE
 * descriptor bound to the application, and reset and refreshAfterAction do nothing.
 */
package unnamed;

public final class NewDatabaseTask extends ActionBase
{
    private final ChemApplication app;

    public NewDatabaseTask( ChemApplication app )
    {
        super( app );

        // this.app is assigned only after super(app) returns, so it is null during the superclass
        // constructor.
        this.app = app;
    }

    @Override
    protected final ActionDescriptor createAction()
    {
        return new ActionDescriptor( this.app, ActionType.NEW_DATABASE );
    }

    @Override
    public final void reset()
    {
    }

    @Override
    protected final void refreshAfterAction()
    {
        
    }
}
