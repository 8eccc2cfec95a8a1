package unnamed;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.vecmath.Point3f;

/**
 * Action for minimizing molecules via a template
 */
public final class TemplateMinimizationAction extends MenuAction {
    private final static TemplateMinimizer templateMinimizer = new TemplateMinimizer();

    /**
     * Constructs an action for applying a template-based NIH Cactus minimization.
     * @param workspace the workspace to which this action is to belong
     */
    public TemplateMinimizationAction(final Workspace workspace) {
        super(workspace, "Template-based Minimization (NIH Cactus)");
    }

    @Override
    public final void execute() {
        if (!e.C().i().isEmpty()) {
            try {
                final CompoundAction ca = new CompoundAction(e, "Optimized " + e.C().i().size() + " molecules");
                final ArrayList<RenderableAtom> allNewAtoms = new ArrayList<>();
                final ArrayList<BondRenderable> allNewBonds = new ArrayList<>();
                for (final MoleculeRenderable mr : e.C().i()) {
                    final MoleculeRenderable original = mr;
                    final MoleculeRenderable replacement = TemplateMinimizer.a(mr.B(), true).A();
                    replacement.b(new Point3f());
                    allNewAtoms.addAll(replacement.r());
                    allNewBonds.addAll(replacement.s());
                    final ReplaceMoleculeEdit rme = new ReplaceMoleculeEdit(e, original, replacement);
                    rme.a();
                    ca.d().add(rme);
                }
                e.x().a(ca, true);
                e.C().b(allNewAtoms, null, allNewBonds, null);
                e.b();
            } catch (Exception ex) {
                ex.printStackTrace();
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
