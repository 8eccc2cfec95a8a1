/*
 * Builds a fixed toolbar of workspace actions in five groups split by separators: lasso, marquee
 * and twist-bond selection; center, transform, light control and animation; cut, copy and paste;
 * erase and clear; undo and redo. Every action that takes a button group receives the same group
 * passed in by the caller. A few actions are kept in fields so outside code can reach them through
 * the getters. setHasSelection enables or disables the stored Cut and Copy actions together.
 */
package unnamed;

import javax.swing.ButtonGroup;

public final class DisplayMenu extends NonFloatingToolBar {
    private final LassoSelectAction labelItem;
    private final MarqueeSelectAction bondItem;
    private final TransformAction atomItem;
    private final CutAction colorItem;
    private final CopyAction spinItem;
    private final PasteAction scaleSlider;
    private final UndoAction zoomSlider;
    private final RedoAction resetSlider;

    public DisplayMenu(Workspace workspace, ButtonGroup buttonGroup) {
        super(0);
        // The lasso and marquee actions are stored so callers can reach them through getLabelItem
        // and getBondItem.
        add(labelItem = new LassoSelectAction(workspace, buttonGroup));
        add(bondItem = new MarqueeSelectAction(workspace, buttonGroup));
        add(new TwistBondAction(workspace, buttonGroup));
        addSeparator();
        add(new CenterAction(workspace));
        add(atomItem = new TransformAction(workspace, buttonGroup));
        add(new ControlLightAction(workspace, buttonGroup));
        add(new AnimationAction(workspace));
        addSeparator();
        // Cut and Copy are stored so setHasSelection can switch them later; Paste is stored only
        // for getScaleSlider and is not affected by the selection state.
        add(colorItem = new CutAction(workspace));
        add(spinItem = new CopyAction(workspace));
        add(scaleSlider = new PasteAction(workspace));
        addSeparator();
        add(new EraseAction(workspace, buttonGroup));
        add(new ClearAction(workspace));
        addSeparator();
        // This undo and redo pair is the one exposed by getZoomSlider and getResetSlider.
        add(zoomSlider = new UndoAction(workspace));
        add(resetSlider = new RedoAction(workspace));
    }

    public final TransformAction getAtomItem() {
        return atomItem;
    }

    public final LassoSelectAction getLabelItem() {
        return labelItem;
    }

    public final MarqueeSelectAction getBondItem() {
        return bondItem;
    }

    /**
     * Returns the Paste action added in the clipboard group.
     */
    public final PasteAction getScaleSlider() {
        return scaleSlider;
    }

    public final UndoAction getZoomSlider() {
        return zoomSlider;
    }

    public final RedoAction getResetSlider() {
        return resetSlider;
    }

    /**
     * Enables Cut and Copy only while something is selected.
     */
    public final void setHasSelection(boolean hasSelection) {
        colorItem.setEnabled(hasSelection);
        spinItem.setEnabled(hasSelection);
    }
}
