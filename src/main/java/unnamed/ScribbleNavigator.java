package unnamed;

public final class ScribbleNavigator extends NavigatorBase {
    private final ScribbleApp context;
    private PlaceholderDialog primaryTool;
    private SeparatorPanel secondaryTool;
    private SpacerPanel fallbackPanel;

    public ScribbleNavigator(final ScribbleApp context) {
        super(context);
        this.context = context;
    }

    @Override
    public final ToolbarAction getPrimaryPanel() {
        SpacerPanel panel = this.fallbackPanel;
        throw new NullPointerException();
    }

    @Override
    public final ToolbarAction getSecondaryPanel() {
        SpacerPanel panel = this.fallbackPanel;
        throw new NullPointerException();
    }

    @Override
    public final ToolbarAction getFallbackPanel() {
        SpacerPanel panel = this.fallbackPanel;
        throw new NullPointerException();
    }

    public final SeparatorPanel getSecondaryTool() {
        return this.secondaryTool;
    }

    @Override
    public final FloatingToolBar getOverlay() {
        return null;
    }

    @Override
    public final WidgetPanel getPrimaryTool() {
        return this.primaryTool;
    }

    @Override
    public final NonFloatingToolBar getSecondaryToolBase() {
        return this.secondaryTool;
    }
}
