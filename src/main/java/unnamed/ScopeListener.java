package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the minimizer between the molecule of the selection and the whole selection.
 */
final class ScopeListener implements ActionListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	ScopeListener(final MinimizerWidget owner) { this.owner = owner; }
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		owner.refreshState();
		owner.widgetMediator.refresh();
	}
}
