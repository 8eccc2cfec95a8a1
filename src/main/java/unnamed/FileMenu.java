/*
 * Builds the File menu from actions created once in the constructor plus items the base class
 * provides, such as newItem and quitItem. rebuild clears the menu and adds everything back in a
 * fixed order, filling in Open Recent each time, so calling it again refreshes the recent list.
 * DebugFlags.enabled decides three things: whether the GIF action is created, whether it is
 * listed, and whether the Quit item is left out. openRecent sends a stored path to the open
 * action, and the getters expose several actions to other code.
 */
package unnamed;

import java.nio.file.Paths;

import javax.swing.JMenu;

public final class FileMenu extends AbstractFileMenu
{
    private final Workspace workspace;

    private final GenerateWebComponentAction moveMenu;
    private final OptimizePdbAction zoomMenu;
    protected final OpenAction2 openRecentMenu;
    private final PageSetupAction exportMenu;
    private final PrintPreviewAction2 printMenu;
    private final PrintAction2 closeMenu;
    private final SaveAction alignMenu;
    private final SaveAsAction viewMenu;
    private final SaveAsImageAction editMenu;
    private final SaveAsModelAction helpMenu;
    protected final ActionMenu actionMenu;
    private final CreateGifAction debugMenu;

    protected FileMenu(Workspace workspace)
    {
        super(workspace);

        this.workspace = workspace;

        // Every action field must be assigned before the call to rebuild at the end of the
        // constructor, because rebuild adds them to the menu.
        this.openRecentMenu = new OpenAction2(workspace);
        this.alignMenu = new SaveAction(workspace);
        this.viewMenu = new SaveAsAction(workspace);
        this.editMenu = new SaveAsImageAction(workspace);
        this.helpMenu = new SaveAsModelAction(workspace);
        this.moveMenu = new GenerateWebComponentAction(workspace);
        this.zoomMenu = new OptimizePdbAction(workspace);
        this.actionMenu = new ActionMenu(workspace);
        this.exportMenu = new PageSetupAction(workspace);
        this.printMenu = new PrintPreviewAction2(workspace);
        this.closeMenu = new PrintAction2(workspace);

        // debugMenu is null when the flag is off. rebuild adds it only under the same flag, so the
        // null is never added.
        if(DebugFlags.enabled)
            this.debugMenu = new CreateGifAction(workspace);
        else
            this.debugMenu = null;

        this.rebuild();
    }

    @Override
    public final void openRecent(String path, boolean keepWorkspace)
    {
        // The stored path string becomes a Path, and the keepWorkspace flag is passed through
        // unchanged.
        this.openRecentMenu.openPath(Paths.get(path), keepWorkspace, true);
    }

    @Override
    public final void rebuild()
    {
        // Clearing first keeps repeated calls from adding the items twice.
        this.removeAll();

        // create and add subsections
        this.addAction(this.newItem);
        this.addAction(this.newFormattedItem);
        this.addAction(this.openRecentMenu);
        JMenu openRecent = new JMenu("Open Recent");
        // populateRecent fills the submenu. When it adds nothing, the submenu is still shown but
        // disabled.
        this.populateRecent(openRecent, false);
        if(openRecent.getItemCount() == 0)
            openRecent.setEnabled(false);
        this.add(openRecent);
        this.addSeparator();
        this.addAction(this.annotationsItem);
        this.addAction(this.styleSheetItem);
        this.addAction(this.revertItem);
        this.addSeparator();
        this.addAction(this.closeItem);
        this.addAction(this.alignMenu);
        this.addAction(this.viewMenu);
        this.addAction(this.editMenu);
        if(DebugFlags.enabled)
            this.addAction(this.debugMenu);
        this.addAction(this.helpMenu);
        this.addSeparator();
        this.addAction(this.moveMenu);
        this.addAction(this.zoomMenu);
        this.addExtras();
        this.addSeparator();
        this.addAction(this.actionMenu);
        this.addSeparator();
        this.addAction(this.exportMenu);
        this.addAction(this.printMenu);
        this.addAction(this.closeMenu);

        // Quit, with the separator before it, is added only when debugging is off.
        if(!DebugFlags.enabled)
        {
            this.addSeparator();
            this.addAction(this.quitItem);
        }

        // refresh the toolbar if there is one
        if(this.workspace.getToolBars().getToolBar() != null)
            this.workspace.getToolBars().getToolBar().repaint();

        // revalidate is called after the children change, so Swing lays the menu out again.
        this.revalidate();
    }

    public final SaveAction getSaveAction()
    {
        // The SaveAction is stored in the field alignMenu.
        return alignMenu;
    }

    public final SaveAsAction getViewMenu()
    {
        return viewMenu;
    }

    public final OpenAction2 getOpenAction()
    {
        return openRecentMenu;
    }

    public final PrintAction2 getPrint()
    {
        return closeMenu;
    }

    public final PrintPreviewAction2 getPrintPreview()
    {
        return printMenu;
    }

    public final SaveAsImageAction getEditMenu()
    {
        return editMenu;
    }
}
