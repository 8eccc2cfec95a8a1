package unnamed;

public final class ToolbarMenu extends FloatingToolBar {
    public ToolbarMenu(Workspace workspace) {
        add(workspace.getActions().getFirstGroup().getButton());
        add(workspace.getActions().getSecondGroup().getButton());
        add(workspace.getActions().getThirdGroup().getButton());
        add(workspace.getActions().getFourthGroup().getButton());
    }
}
