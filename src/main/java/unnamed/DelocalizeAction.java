package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Delocalizes bonds in the selected molecules.
 */
public final class DelocalizeAction extends MenuAction {

    /**
     * Constructs a menu item for delocalizing the aromaticity in the aromatic rings of all selected molecules.
     * @param workspace the workspace to which this action is to belong
     */
    public DelocalizeAction(final Workspace workspace) {
        super(workspace, "Delocalize");
    }

    @Override
    public final void perform() {
        if (workspace.getSelection().hasSelection()) {
            final CompoundAction ca = new CompoundAction(workspace);
            // One Delocalizer is created for the first molecule and reused. The selected bonds are
            // passed only at creation. Later molecules are added to it.
            Delocalizer deloc = null;
            for (final MoleculeRenderable mr : workspace.getSelection().getMolecules()) {
                if (deloc == null) {
                    deloc = new Delocalizer(workspace, mr, workspace.getSelection().getBonds());
                } else {
                    deloc.addMolecule(mr);
                }
                // This runs again after each molecule is added, and that pass's changes are
                // appended each time.
                deloc.delocalize();
                ca.getActions().addAll(deloc.getChanges());
            }
            if (!ca.getActions().isEmpty()) {
                // The description counts the collected actions as bonds.
                ca.setDescription("Delocalized " + ca.getActions().size() + " bonds");
                // Applied here before execute(…, true) is called.
                ca.redo();
                workspace.getHistory().execute(ca, true);
                workspace.updateStructure();
                workspace.refresh();
            }
        }
    }

    @Override
    public final void configureMenuItem(final JMenuItem jmi) {

    }

    @Override
    public final void updateMenuItem(final JMenuItem jmi, final int i) {

    }

    @Override
    public final String getTooltip() {
        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }

}
