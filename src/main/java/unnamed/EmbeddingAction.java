package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gives the minimizer's target new coordinates by distance geometry embedding.
 */
final class EmbeddingAction implements ActionListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	EmbeddingAction(final MinimizerWidget owner) { this.owner = owner; }
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		owner.performStep(1);
	}
}
