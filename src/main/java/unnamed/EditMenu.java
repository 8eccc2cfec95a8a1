/*
 * Builds a fixed toolbar of workspace actions: new, new formatted and open; undo, redo, print and
 * print preview; anaglyph; then print and close items, with a separator between each group. No
 * action is kept after construction.
 */
package unnamed;

public final class EditMenu extends NonFloatingToolBar {
    public EditMenu(Workspace workspace) {
        super(0);
        add(new NewSceneAction(workspace));
        add(new NewFormattedSceneAction(workspace));
        add(new OpenAction(workspace));
        addSeparator();
        add(new UndoAction(workspace));
        add(new RedoAction(workspace));
        add(new PrintAction(workspace));
        add(new PrintPreviewAction(workspace));
        addSeparator();
        add(new AnaglyphAction(workspace));
        addSeparator();
        add(new PrintItem(workspace));
        add(new CloseItem(workspace));
    }
}
