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
		if (!owner.widgetMediator.getSelection().hasSelection()) return;
		ToggleLockCommand lock = new ToggleLockCommand(owner.widgetMediator, owner.widgetMediator.getSelection().getAtoms(),
				owner.widgetMediator.getSelection().getElectrons());
		lock.redo();
		owner.widgetMediator.getHistory().execute(lock, true);
		owner.widgetMediator.refresh();
	}
}
