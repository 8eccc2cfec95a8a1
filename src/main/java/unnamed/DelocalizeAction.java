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
        if (workspace.C().workspace()) {
            final CompoundAction ca = new CompoundAction(workspace);
            Delocalizer deloc = null;
            for (final MoleculeRenderable mr : workspace.C().i()) {
                if (deloc == null) {
                    deloc = new Delocalizer(workspace, mr, workspace.C().h());
                } else {
                    deloc.a(mr);
                }
                deloc.a();
                ca.d().addAll(deloc.b());
            }
            if (!ca.d().isEmpty()) {
                ca.a("Delocalized " + ca.d().size() + " bonds");
                ca.a();
                workspace.x().a(ca, true);
                workspace.A();
                workspace.b();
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
