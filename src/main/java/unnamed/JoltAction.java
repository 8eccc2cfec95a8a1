package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the atoms of the minimizer's target randomly by up to an angstrom ("Jolt Coordinates").
 */
final class JoltAction implements ActionListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	JoltAction(final MinimizerWidget owner) { this.owner = owner; }
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		owner.performStep(0);
	}
}
