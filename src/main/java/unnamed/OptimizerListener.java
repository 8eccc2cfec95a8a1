package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the optimization method chosen in the minimizer and switches the minimizer to it.
 */
final class OptimizerListener implements ActionListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	OptimizerListener(final MinimizerWidget owner) { this.owner = owner; }
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		MinimizerSymmetrySettings.optimizer.value = (String)owner.optimizationBox.getSelectedItem();
		owner.applySelections(1);
	}
}
