package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the force field chosen in the minimizer and switches the minimizer to it.
 */
final class ForceFieldListener implements ActionListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	ForceFieldListener(final MinimizerWidget owner) { this.owner = owner; }
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		MinimizerSymmetrySettings.forceField.value = (String)owner.forceFieldBox.getSelectedItem();
		owner.applySelections(0);
	}
}
