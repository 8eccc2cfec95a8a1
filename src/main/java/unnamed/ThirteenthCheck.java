package unnamed;

import java.util.ArrayList;

import javax.vecmath.Vector3f;

/**
 * Structure check: a stereogenic double bond whose substituents lie on its axis or that carries a wavy bond, so that its configuration is not told.
 */
public final class ThirteenthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_undefined_double_bond", "pc13");

	public ThirteenthCheck() {
		super("Undefined double bond configuration", option, Bond2.class);
		this.reportable = true;
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Bond2 bond : (ArrayList<Bond2>) bonds) {
			if (bond.getType() != BondType.DOUBLE || !new CisTransBondStereo(bond).isMatched()) continue;
			boolean undefined = false;
			for (Atom2 end : new Atom2[] { bond.getFirstAtom(), bond.getSecondAtom() }) {
				final Vector3f axis = new Vector3f(bond.getOtherAtom(end).getPosition());
				axis.sub(end.getPosition());
				for (Bond2 other : end.getBonds()) {
					if (other == bond) continue;
					final Vector3f arm = new Vector3f(other.getOtherAtom(end).getPosition());
					arm.sub(end.getPosition());
					if (other.getType() == BondType.WAVY || arm.length() > 0 && axis.length() > 0 && Math.abs(axis.angle(arm) - Math.PI) < 0.05) undefined = true;
				}
			}
			if (undefined) attachTo(bond);
		}
	}
}
