package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Locks or unlocks the selected atoms and electrons, so that the minimizer does not move them (undoable).
 */
final class LockAction implements ActionListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	LockAction(final MinimizerWidget owner) { this.owner = owner; }
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (!owner.workspace.getSelection().hasSelection()) return;
		owner.workspace.getHistory().execute(new ToggleLockCommand(owner.workspace, owner.workspace.getSelection().getAtoms(),
				owner.workspace.getSelection().getElectrons()), true);
		owner.workspace.refresh();
	}
}
