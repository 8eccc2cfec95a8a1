package unnamed;

public final class ContentPanel extends WidgetPanel {
    public ContentPanel(Workspace workspace) {
        super(workspace);
        addToggle("content", workspace.getActions().getContentAction());
        addToggle("chemistry", workspace.getActions().getChemistryAction());
        buildToolbar();
    }
}
