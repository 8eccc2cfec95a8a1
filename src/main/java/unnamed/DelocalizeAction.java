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
    public final void execute() {
        if (e.C().e()) {
            final CompoundAction ca = new CompoundAction(e);
            Delocalizer deloc = null;
            for (final MoleculeRenderable mr : e.C().i()) {
                if (deloc == null) {
                    deloc = new Delocalizer(e, mr, e.C().h());
                } else {
                    deloc.a(mr);
                }
                deloc.a();
                ca.d().addAll(deloc.b());
            }
            if (!ca.d().isEmpty()) {
                ca.a("Delocalized " + ca.d().size() + " bonds");
                ca.a();
                e.x().a(ca, true);
                e.A();
                e.b();
            }
        }
    }

    @Override
    public final void configureMenuItem(final JMenuItem jmi) {

    }

    @Override
    public final void configureMenuItemAt(final JMenuItem jmi, final int i) {

    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }

}
