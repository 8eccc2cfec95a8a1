package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Scatters the atoms of the minimizer's target randomly ("Randomize Coordinates").
 */
final class RandomizeAction implements ActionListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	RandomizeAction(final MinimizerWidget owner) { this.owner = owner; }
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		owner.performStep(2);
	}
}
