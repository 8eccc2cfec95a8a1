/*
 * Menu listener that rebuilds the stereo analysis for the stored atom or bond when its item fires.
 * It then asks the owning StereochemistryAction to force the opposite of the constant it was
 * given, which is the configuration currently shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for forcing a specific stereochemical configuration.
 */
final class ForceStereoListener implements ActionListener {

	private Renderable molecule;
	private StereoGeometryCorrector coordinateAdjuster;
	private StereoConstant configuration;
	private StereochemistryAction owner;

	ForceStereoListener(StereochemistryAction owner, Renderable molecule, StereoGeometryCorrector coordinateAdjuster,
			StereoConstant configuration) {
		this.owner = owner;
		this.molecule = molecule;
		this.coordinateAdjuster = coordinateAdjuster;
		this.configuration = configuration;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		// Candidates are tried in a fixed order and the first applicable one wins. For an atom,
		// tetrahedral comes before double-bond end; for a bond, CisTransBondStereo, then
		// AxialBondStereo, then CisTrans. If none applies, or the target is neither an atom nor a
		// bond, stereo stays null.
		StereoResult stereo = null;
		if (molecule instanceof RenderableAtom) {
			final RenderableAtom ra = (RenderableAtom) molecule;
			TetrahedralAtomStereo cta;
			if ((cta = new TetrahedralAtomStereo(ra)).isApplicable()) {
				stereo = cta;
			} else {
				DoubleBondEndStereo dst;
				if ((dst = new DoubleBondEndStereo(ra)).isApplicable()) {
					stereo = dst;
				}
			}
		} else if (molecule instanceof BondRenderable) {
			final BondRenderable br = (BondRenderable) molecule;
			CisTransBondStereo ctb;
			if ((ctb = new CisTransBondStereo(br)).isApplicable()) {
				stereo = ctb;
			} else {
				AxialBondStereo abs;
				if ((abs = new AxialBondStereo(br)).isApplicable()) {
					stereo = abs;
				} else if (new CisTrans(br).isApplicable()) {
					stereo = new CisTrans(br);
				}
			}
		}
		owner.forceConfiguration(coordinateAdjuster, molecule, stereo, configuration.getOpposite());
	}

}
