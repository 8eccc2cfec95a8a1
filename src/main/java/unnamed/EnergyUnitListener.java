package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the energy unit chosen in the minimizer and shows the energies in it.
 */
final class EnergyUnitListener implements ActionListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	EnergyUnitListener(final MinimizerWidget owner) { this.owner = owner; }
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		MinimizerSymmetrySettings.energyUnit.value = (String)owner.energyUnitBox.getSelectedItem();
		owner.graphData.setUnit(MinimizerSymmetrySettings.energyUnit.value);
		owner.widgetMediator.refresh();
	}
}
