package unnamed;

public final class MenuModel extends NavigatorBase
{
    private final ChemApplication app;

    private DefaultFrameLayout frameLayout;

    private DefaultToolPanel toolPanel;

    private DefaultMenuPanel menuPanel;

    public MenuModel( ChemApplication app )
    {
        super( app );

        this.app = app;
    }

    // the menu panel is never assigned, so the action getters always fail
    @Override
    public final ToolbarAction getPrimaryAction()
    {
        throw new NullPointerException();
    }

    @Override
    public final ToolbarAction getSecondaryAction()
    {
        throw new NullPointerException();
    }

    @Override
    public final ToolbarAction getTertiaryAction()
    {
        throw new NullPointerException();
    }

    @Override
    public final NonFloatingToolBar getToolBar()
    {
        return this.toolPanel;
    }

    @Override
    public final FloatingToolBar getFloatingToolBar()
    {
        return null;
    }

    @Override
    public final WidgetPanel getWidgetPanel()
    {
        return this.frameLayout;
    }
}
