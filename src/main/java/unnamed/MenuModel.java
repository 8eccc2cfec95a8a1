/*
 * Navigator model that ChemApplication exposes through getToolBars. It keeps the application
 * reference, returns its tool panel and frame layout fields, and returns null for the left
 * toolbar.
 */
package unnamed;

public final class MenuModel extends NavigatorBase
{
    private final ChemApplication app;

    private DefaultFrameLayout frameLayout;

    private DefaultToolPanel toolPanel;

    private DefaultMenuPanel menuPanel;

    public MenuModel( ChemApplication app )
    {
        // super(app) runs first, so the app field is still unset while the superclass constructor
        // runs.
        super( app );

        this.app = app;
    }

    // the menu panel is never assigned, so the action getters always fail
    @Override
    public final ToolbarAction getPrimaryPanel()
    {
        throw new NullPointerException();
    }

    @Override
    public final ToolbarAction getSecondaryPanel()
    {
        throw new NullPointerException();
    }

    @Override
    public final ToolbarAction getTertiaryPanel()
    {
        throw new NullPointerException();
    }

    @Override
    public final NonFloatingToolBar getToolBar()
    {
        return this.toolPanel;
    }

    @Override
    public final FloatingToolBar getLeftToolBar()
    {
        return null;
    }

    @Override
    public final WidgetPanel getWidgetBar()
    {
        return this.frameLayout;
    }
}
