/*
 * Groups two AddRemoveHydrogensAction items under one "Add/Remove Hydrogens" entry: one works on
 * the atoms of the whole model and one on the selected atoms only. The parent has no work of its
 * own, so perform is empty. The getters return the same two instances that were added as items.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Action to provide menu options to add or remove hydrogens.
 * 
 */
public final class HydrogensMenuAction extends MenuAction {

    private final AddRemoveHydrogensAction allHydrogensAction;
    private final AddRemoveHydrogensAction selectionHydrogensAction;

    /**
     * Create an action to add or remove hydrogens.
     * @param workspace The workspace.
     */
    public HydrogensMenuAction(final Workspace workspace) {
        super(workspace, "Add/Remove Hydrogens");
        // The flag false makes this item use all model atoms, and true makes the next item use
        // only the selected atoms.
        addItem(allHydrogensAction = new AddRemoveHydrogensAction(workspace, false));
        addItem(selectionHydrogensAction = new AddRemoveHydrogensAction(workspace, true));
    }

    @Override
    public final void perform() {}

    @Override
    public final void configureMenuItem(final JMenuItem menuItem) {}
    @Override
    public final void updateMenuItem(final JMenuItem menuItem, final int keyMask) {}

    @Override
    public final String getTooltip() {
        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }

    public final AddRemoveHydrogensAction getAllHydrogensAction() {
        return allHydrogensAction;
    }

    public final AddRemoveHydrogensAction getSelectionHydrogensAction() {
        return selectionHydrogensAction;
    }
}
