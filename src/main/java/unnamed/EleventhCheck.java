package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a stereocentre whose drawing does not tell its configuration (no wedge, or a wavy bond).
 */
public final class EleventhCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_undefined_stereocentre", "pc11");

	public EleventhCheck() {
		super("Undefined stereocentre", option, Atom2.class);
		this.reportable = true;
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Atom2 atom : (ArrayList<Atom2>) atoms) {
			if (!Boolean.parseBoolean((String) atom.getProperties().get("checker_stereo_potential"))) continue;
			final TetrahedralAtomStereo stereo = new TetrahedralAtomStereo(atom);
			if (stereo.isMatched() && stereo.isUnspecified()) attachTo(atom);
		}
	}
}
