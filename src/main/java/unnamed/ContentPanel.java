package unnamed;

public final class ContentPanel extends WidgetPanel {
    public ContentPanel(Workspace workspace) {
        super(workspace);
        addToggle("content", workspace.getToolBars().getContentAction());
        addToggle("chemistry", workspace.getToolBars().getChemistryAction());
        buildToolbar();
    }
}
