/*
 * Runs force-field minimization on each selected molecule and records the kept coordinate changes
 * as one undoable CompoundAction. One ForceField, and the Minimizer built on it, are shared by
 * every molecule. For each molecule the field is set, the minimizer runs, and the field's
 * iteration count decides what happens: the result is kept, kept with a warning, or reported as an
 * error.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Minimization action using a force field.
 *
 */
public final class MinimizeAction extends MenuAction {

    private final ForceField forceField;
    private final Minimizer minimizer;

    /**
     * Constructs an action for performing force field minimization.
     * @param workspace the workspace to which this object belongs
     * @param forceField the force field to use for minimization
     */
    public MinimizeAction(final Workspace workspace, final ForceField forceField) {
        super(workspace, forceField.getName() + " Minimization");
        this.forceField = forceField;
        // minimize() takes no molecule; it works on whatever molecule was last set on this same
        // forceField.
        minimizer = new Minimizer(forceField);
    }

    @Override
    public final void perform() {
        // The word is plural only above one molecule. With one molecule and a field named X this
        // gives "Optimized 1 molecule (X)"; with three it gives "Optimized 3 molecules (X)".
        final CompoundAction ca = new CompoundAction(workspace, "Optimized " + workspace.getSelection().getMolecules().size() + " molecule"+(workspace.getSelection().getMolecules().size() > 1 ? "s" : "")+" (" + forceField.getName() + ")");
        for (final MoleculeRenderable m : workspace.getSelection().getMolecules()) {
            // Created before setMolecule and minimize, so it brackets this molecule's coordinate
            // change.
            final MoveCommand moveCmd = new MoveCommand(workspace, m.getAtoms(), m.getElectrons());
            forceField.setMolecule(m);
            minimizer.minimize();
            // A count of 0 keeps the move silently, and 1 keeps it but shows a warning. A count of
            // 2 or more shows an error and leaves this molecule's move out of ca.
            if (forceField.getIterations() < 2) {
                moveCmd.finish();
                ca.getActions().add(moveCmd);
                if (forceField.getIterations() == 1) {
                    new MessageDialog(MessageType.WARNING, new MessageContent((forceField.getTitle() == null ? "Incompatible Structure for " + forceField.getName() : forceField.getTitle()), "The structure (" + new LabelNamer().nameOf(m) + ") is incompatible with the " + forceField.getName() + " force field as presented, but was still able to be optimized. Results may be dubious. Please see the Modeling chapter of the user guide for instruction."), null, null).show();
                }
            } else {
                new MessageDialog(MessageType.ERROR, new MessageContent((forceField.getTitle() == null ? "Incompatible Structure for " + forceField.getName() : forceField.getTitle()), "The structure (" + new LabelNamer().nameOf(m) + ") is incompatible with the " + forceField.getName() + " force field as presented. Please see the Modeling chapter of the user guide for instruction."), null, null).show();
            }
        }
        // If every molecule failed, nothing is written to history or refreshed.
        if (!ca.getActions().isEmpty()) {
            workspace.getHistory().execute(ca, true);
            workspace.refresh();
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
