/*
 * Menu listener that, when its item fires, passes the stored corrector, bond and CisTrans analysis
 * to the owner's forceConfiguration. The target is the fixed StereoConstant.DOUBLE_BOND_TRANS. The
 * four fields are set once by the constructor and passed on unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for forcing a specific stereochemical configuration.
 */
final class ForceTransListener implements ActionListener {

	private StereoGeometryCorrector coordinateAdjuster;
	private BondRenderable molecule;
	private CisTrans configuration;
	private StereochemistryAction owner;

	ForceTransListener(StereochemistryAction owner, StereoGeometryCorrector coordinateAdjuster, BondRenderable molecule, CisTrans configuration) {
		this.owner = owner;
		this.coordinateAdjuster = coordinateAdjuster;
		this.molecule = molecule;
		this.configuration = configuration;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		owner.forceConfiguration(coordinateAdjuster, molecule, configuration, StereoConstant.DOUBLE_BOND_TRANS);
	}

}
