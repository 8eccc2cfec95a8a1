/*
 * Menu listener that, when its item fires, passes the stored corrector, atom and
 * TetrahedralAtomStereo analysis to the owner's forceConfiguration. The target is the fixed
 * StereoConstant.CHIRAL_CIP_SINESTRA. The four fields are set once by the constructor and passed
 * on unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for forcing a specific chiral arrangement.
 */
final class ForceSinestraListener implements ActionListener {

	private StereoGeometryCorrector coordinateAdjuster;
	private RenderableAtom molecule;
	private TetrahedralAtomStereo configuration;
	private StereochemistryAction owner;

	ForceSinestraListener(StereochemistryAction owner, StereoGeometryCorrector coordinateAdjuster, RenderableAtom molecule, TetrahedralAtomStereo configuration) {
		this.owner = owner;
		this.coordinateAdjuster = coordinateAdjuster;
		this.molecule = molecule;
		this.configuration = configuration;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		owner.forceConfiguration(coordinateAdjuster, molecule, configuration, StereoConstant.CHIRAL_CIP_SINESTRA);
	}

}
