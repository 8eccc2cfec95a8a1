/*
 * For each selected atom, collects only the edits its current state needs into one CompoundAction,
 * applies it and records it in the history, so a single undo reverts the whole reset.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu item "Reset Atoms": returns the selected atoms to the plain element, without formal charge, mass number,
 * fixed hydrogen count, lone pairs or radicals, as one undoable edit.
 */
public final class ResetAtomsAction extends MenuAction {

    public ResetAtomsAction(final Workspace workspace) {
        super(workspace, "Reset Atoms");
    }

    public @Override final void configureMenuItem(final JMenuItem menu) {
        // nop
    }

    public @Override final void updateMenuItem(JMenuItem menu, int vertex) {
        // nop
    }

    public @Override final void perform() {
        final ArrayList<RenderableAtom> atoms = new ArrayList<>(this.workspace.getSelection().getAtoms());
        final CompoundAction action = new CompoundAction(this.workspace, "Reset " + EditAction.describeChanges(atoms, null, null, null, null));
        for (final RenderableAtom atom : atoms) {
            // Each check skips an atom already in the plain state: charge 0, or -1 for no mass
            // number or no fixed hydrogen count. The charge edit gets the negated charge, so a
            // charge of +1 passes -1.
            if (atom.getCharge() != 0) action.getActions().add(new AdjustRadiusAction(this.workspace, atom, -atom.getCharge()));
            if (atom.getIsotope() != -1) action.getActions().add(new MassNumberEdit(this.workspace, atom, -1));
            if (atom.getHydrogenCount() != -1) action.getActions().add(new SetHydrogenCountEdit(this.workspace, atom, -1));
            // Every electron of the atom gets a VertexSelectAction in the same compound action.
            for (final ElectronRenderable electron : (ArrayList<ElectronRenderable>) atom.getElectrons()) {
                action.getActions().add(new VertexSelectAction(this.workspace, electron));
            }
        }
        // An empty compound, for example when no atoms are selected or all are already plain, adds
        // no history entry and causes no redraw.
        if (!action.getActions().isEmpty()) {
            action.redo();
            this.workspace.getHistory().execute(action, true);
            this.workspace.updateStructure();
            this.workspace.refresh();
        }
    }

    public @Override final String getTooltip() {
        return null;
    }

    public @Override final KeyStroke getAccelerator() {
        return null;
    }
}
