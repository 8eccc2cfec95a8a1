/*
 * Flags pairs of bonds whose segments cross in the drawing plane without sharing an atom, and
 * attaches the check to both bonds of each such pair.
 */
package unnamed;

import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * Structure check: two bonds of a drawing that cross without sharing an atom.
 */
public final class FifteenthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_crossing_bonds", "pc15");

	public FifteenthCheck() {
		super("Crossing bonds", option, Bond2.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (int i = 0; i < bonds.size(); i++) {
			final Bond2 bond = (Bond2) bonds.get(i);
			// Because j starts after i, each unordered pair is tested once: n bonds give n(n-1)/2
			// tests, for example 45 tests for 10 bonds.
			for (int j = i + 1; j < bonds.size(); j++) {
				final Bond2 other = (Bond2) bonds.get(j);
				// Bonds that share an atom meet at that atom, so they are not counted as crossing.
				// Bonds with either atom off z = 0 are also skipped.
				if (bond.containsAtom(other.getFirstAtom()) || bond.containsAtom(other.getSecondAtom()) || !isFlat(bond) || !isFlat(other)) continue;
				final Point3f a = bond.getFirstAtom().getPosition(), b = bond.getSecondAtom().getPosition();
				final Point3f c = other.getFirstAtom().getPosition(), d = other.getSecondAtom().getPosition();
				// Only x and y are compared. Segments that merely touch, or that overlap on one
				// line, also count as crossing.
				if (Line2D.linesIntersect(a.x, a.y, b.x, b.y, c.x, c.y, d.x, d.y)) {
					attachTo(bond);
					attachTo(other);
				}
			}
		}
	}

	/** Whether the bond lies in the drawing plane. */
	private static boolean isFlat(Bond2 bond) {
		return bond.getFirstAtom().getPosition().z == 0 && bond.getSecondAtom().getPosition().z == 0;
	}
}
