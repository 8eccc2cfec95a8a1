/*
 * Replaces each selected molecule with a template-minimized copy placed at the original's
 * position. Each replacement is applied at once and grouped in one CompoundAction. If any molecule
 * throws, the edits applied so far are undone and the exception is shown; on success the new atoms
 * and bonds become the selection.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.vecmath.Point3f;

/**
 * Action for minimizing molecules via a template
 */
public final class TemplateMinimizationAction extends MenuAction {
    /**
     * Static, so one TemplateMinimizer is shared by every instance of this action.
     */
    private final static TemplateMinimizer templateMinimizer = new TemplateMinimizer();

    /**
     * Constructs an action for applying a template-based NIH Cactus minimization.
     * @param workspace the workspace to which this action is to belong
     */
    public TemplateMinimizationAction(final Workspace workspace) {
        super(workspace, "Template-based Minimization (NIH Cactus)");
    }

    @Override
    public final void perform() {
        if (!workspace.getSelection().getMolecules().isEmpty()) {
            // The description always says "molecules", even for one.
            final CompoundAction ca = new CompoundAction(workspace, "Optimized " + workspace.getSelection().getMolecules().size() + " molecules");
            try {
                final ArrayList<RenderableAtom> allNewAtoms = new ArrayList<>();
                final ArrayList<BondRenderable> allNewBonds = new ArrayList<>();
                for (final MoleculeRenderable original : workspace.getSelection().getMolecules()) {
                    final MoleculeRenderable replacement = templateMinimizer.minimize(original, true).toRenderable();
                    replacement.setOrigin(original.getPosition());
                    allNewAtoms.addAll(replacement.getAtoms());
                    allNewBonds.addAll(replacement.getBonds());
                    final ReplaceMoleculeEdit rme = new ReplaceMoleculeEdit(workspace, original, replacement);
                    // redo() applies each replacement as soon as it is built, which is why the
                    // catch block must undo ca.
                    rme.redo();
                    ca.getActions().add(rme);
                }
                workspace.getHistory().execute(ca, true);
                // Runs only after every replacement succeeded and history was updated.
                workspace.getSelection().replace(allNewAtoms, null, allNewBonds, null);
                workspace.refresh();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Undoes only the edits added before the failing molecule; a failure on the first
                // molecule leaves ca empty.
                ca.undo();
                workspace.refresh();
                new MessageDialog(MessageType.ERROR, new ExceptionMessage(ex), workspace.getWindow().getFrame(), null).show();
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
