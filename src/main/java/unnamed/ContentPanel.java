/*
 * Adds toggles for the workspace's content and chemistry bars, then calls buildToolbar once both
 * are registered.
 */
package unnamed;

public final class ContentPanel extends WidgetPanel {
    public ContentPanel(Workspace workspace) {
        super(workspace);
        addToggle("content", workspace.getToolBars().getContentBar());
        addToggle("chemistry", workspace.getToolBars().getChemistryBar());
        buildToolbar();
    }
}
