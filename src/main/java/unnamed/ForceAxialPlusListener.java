/*
 * Menu listener that, when its item fires, passes the stored corrector, bond and AxialBondStereo
 * analysis to the owner's forceConfiguration. The target is the fixed
 * StereoConstant.AXIAL_CIP_PLUS. The four fields are set once by the constructor and passed on
 * unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for forcing a specific stereochemical configuration.
 */
final class ForceAxialPlusListener implements ActionListener {

	private StereoGeometryCorrector coordinateAdjuster;
	private BondRenderable molecule;
	private AxialBondStereo configuration;
	private StereochemistryAction owner;

	ForceAxialPlusListener(StereochemistryAction owner, StereoGeometryCorrector coordinateAdjuster, BondRenderable molecule, AxialBondStereo configuration) {
		this.owner = owner;
		this.coordinateAdjuster = coordinateAdjuster;
		this.molecule = molecule;
		this.configuration = configuration;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		owner.forceConfiguration(coordinateAdjuster, molecule, configuration, StereoConstant.AXIAL_CIP_PLUS);
	}

}
