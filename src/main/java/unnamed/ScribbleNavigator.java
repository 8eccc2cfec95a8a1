/*
 * Tool bar provider for the app. The widget bar is the primary tool, the non-floating tool bar is
 * the secondary tool, and there is no left tool bar.
 */
package unnamed;

public final class ScribbleNavigator extends NavigatorBase {
    private final ScribbleApp context;
    /**
     * Returned by getWidgetBar.
     */
    private PlaceholderDialog primaryTool;
    /**
     * Returned by both getSecondaryTool and getToolBar, so the two getters give the same object.
     */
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
    public final ToolbarAction getTertiaryPanel() {
        SpacerPanel panel = this.fallbackPanel;
        throw new NullPointerException();
    }

    public final SeparatorPanel getSecondaryTool() {
        return this.secondaryTool;
    }

    /**
     * No floating left tool bar exists, so callers get null.
     */
    @Override
    public final FloatingToolBar getLeftToolBar() {
        return null;
    }

    @Override
    public final WidgetPanel getWidgetBar() {
        return this.primaryTool;
    }

    @Override
    public final NonFloatingToolBar getToolBar() {
        return this.secondaryTool;
    }
}
