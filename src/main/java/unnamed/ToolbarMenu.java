/*
 * Floating toolbar that gathers the trays of the workspace's drawing, container, document and
 * options bars, in that order.
 */
package unnamed;

public final class ToolbarMenu extends FloatingToolBar {
    public ToolbarMenu(Workspace workspace) {
        add(workspace.getToolBars().getDrawingBar().getTray());
        add(workspace.getToolBars().getContainerBar().getTray());
        add(workspace.getToolBars().getDocumentPanel().getTray());
        add(workspace.getToolBars().getOptionsBar().getTray());
    }
}
