package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the line search chosen in the minimizer and switches the minimizer to it.
 */
final class LineSearchListener implements ActionListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	LineSearchListener(final MinimizerWidget owner) { this.owner = owner; }
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		MinimizerSymmetrySettings.lineSearch.value = (String)owner.lineSearchBox.getSelectedItem();
		owner.applySelections(2);
	}
}
