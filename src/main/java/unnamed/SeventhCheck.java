package unnamed;

import java.util.ArrayList;

/**
 * Structure check: two atoms at (nearly) the same place: closer than a tenth of the average bond length.
 */
public final class SeventhCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_overlapping_atoms", "pc7");

	public SeventhCheck() {
		super("Overlapping atoms", option, Atom2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (int i = 0; i < atoms.size(); i++) {
			final Atom2 atom = (Atom2) atoms.get(i);
			final double limit = atom.getMolecule() != null && atom.getMolecule().getAverageBondLength(false) > 0 ? atom.getMolecule().getAverageBondLength(false) / 10 : 0.1;
			for (int j = i + 1; j < atoms.size(); j++) {
				final Atom2 other = (Atom2) atoms.get(j);
				if (atom.getPosition().distance(other.getPosition()) < limit) {
					attachTo(atom);
					attachTo(other);
				}
			}
		}
	}
}
