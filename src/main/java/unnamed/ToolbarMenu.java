package unnamed;

public final class ToolbarMenu extends FloatingToolBar {
    public ToolbarMenu(Workspace workspace) {
        add(workspace.getToolBars().getFirstGroup().getButton());
        add(workspace.getToolBars().getSecondGroup().getButton());
        add(workspace.getToolBars().getThirdGroup().getButton());
        add(workspace.getToolBars().getFourthGroup().getButton());
    }
}
