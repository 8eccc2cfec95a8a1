package unnamed;

import javax.vecmath.Vector3d;

import org.ojalgo.matrix.store.R064Store;

/**
 * Static helpers that turn a term's scalar derivative into per-atom x, y, z contributions through
 * ForceField.addForce.
 */
public final class GradientUtils {

	/**
	 * Accumulates a bond interaction energy derivative for two atoms.
	 * 
	 * @param ff The ForceField object for which the coordinate arrays are 
	 * accessed.
	 * @param ga The GradientAccumulator object used to temporarily accumulate
	 * forces for this energy term.
	 * @param a1 The array index of the first atom
	 * @param a2 The array index of the second atom
	 * @param der The energy derivative
	 * @param rI2 Distance between atom1 and atom2 (always positive)
	 */
	public static void addBondGradient(final ForceField ff, 
			final GradientAccumulator ga, 
			final int a1, 
			final int a2, 
			final double der, 
			final double rI2) {
		final R064Store coords;
		final int dim;
		final double vx;
		final double vy;
		final double vz;
		coords = ff.getCoordinates();
		dim = ff.getDimension();
		/* Vector between atoms a1 and a2 */
		vx = coords.get(a2 * dim, 0) - coords.get(a1 * dim, 0);
		vy = coords.get((a2 * dim) + 1, 0) - coords.get((a1 * dim) + 1, 0);
		vz = coords.get((a2 * dim) + 2, 0) - coords.get((a1 * dim) + 2, 0);
		/* Update both atoms along the normalized connecting vector */
		ff.addForce(ga, a1, -1 * der, vx / rI2, vy / rI2, vz / rI2);
		ff.addForce(ga, a2, der, vx / rI2, vy / rI2, vz / rI2);
	}

	/**
	 * Accumulates an angle bend energy interaction derivative for three atoms. 
	 * 
	 * @param ff The ForceField object for which the coordinate arrays are 
	 * accessed.
	 * @param ga The GradientAccumulator object used to temporarily accumulate
	 * partial derivatives making up this energy term.
	 * @param a1 The array index of the first atom
	 * @param a2 The array index of the pivot atom
	 * @param a3 The array index of the third atom
	 * @param der 1. derivative of the energy potential
	 * @param x <vector from a2 to a1>
	 * @param y <vector from a2 to a3>
	 * @param rI1 distance between a1 and a2
	 * @param rI2 distance between a2 and a3
	 * @return The partial derivatives of the first and third atom, followed
	 * by x and y.
	 */
	public static Vector3d[] addAngleGradient(final ForceField ff, 
			final GradientAccumulator ga, 
			final int a1, 
			final int a2, 
			final int a3, 
			final double der, 
			final Vector3d x, 
			final Vector3d y, 
			final double rI1, 
			final double rI2) {
		/* Compute cross product between vectors relative to pivot atom */
		Vector3d t = new Vector3d();
		// t is zero when x and y are collinear, and then every contribution vanishes.
		t.cross(x, y);
		final Vector3d dfpdr1;
		final Vector3d dfpdr2;
		dfpdr1 = new Vector3d();
		dfpdr2 = new Vector3d();
		/* First atom position partial derivative */
		dfpdr1.cross(x, t);
		// rI1 and rI2 must be nonzero.
		dfpdr1.scale(-1 / rI1);
		dfpdr2.cross(y, t);
		dfpdr2.scale(1 / rI2);

		ff.addForce(ga, a1, -1 * der, dfpdr1.x, dfpdr1.y, 
				dfpdr1.z);
		// The pivot gets der times the sum while a1 and a3 get -der, so the three contributions
		// cancel.
		ff.addForce(ga, a2, der, dfpdr1.x + dfpdr2.x, dfpdr1.y + 
				dfpdr2.y, dfpdr1.z + dfpdr2.z);
		ff.addForce(ga, a3, -1 * der, dfpdr2.x, dfpdr2.y, 
				dfpdr2.z);
		// The order is what addTorsionGradient reads: [0] a1 partial, [1] a3 partial, [2] x, [3]
		// y. x and y are the caller's own objects.
		return new Vector3d[] {dfpdr1, dfpdr2, x, y};
	}


	/**
	 * Accumulates an angle bend energy interaction derivative for three atoms. 
	 * 
	 * @param ff The ForceField object for which the coordinate arrays are 
	 * accessed.
	 * @param ga The GradientAccumulator object used to temporarily accumulate
	 * forces for this energy term.
	 * @param a1 The array index of the first atom
	 * @param a2 The array index of the pivot atom
	 * @param a3 The array index of the third atom
	 * @param der 1. derivative of the energy potential
	 * @param x <vector from a2 to a1>
	 * @param y <vector from a2 to a3>
	 * @param rI1 The distance between a1 and a2
	 * @param rI2 The distance between a2 and a3
	 */
	public static void addAngleGradient(final UffForceField ff, 
			final GradientAccumulator ga, 
			final int a1, 
			final int a2, 
			final int a3, 
			final double der, 
			final Vector3d x, 
			final Vector3d y, 
			final double rI1, 
			final double rI2) {
		/* Compute cross product between vectors relative to pivot atom */
		Vector3d t = new Vector3d();
		// Same computation as the ForceField overload, but returns nothing.
		t.cross(x, y);
		final Vector3d dfpdr1;
		final Vector3d dfpdr2;
		dfpdr1 = new Vector3d();
		dfpdr2 = new Vector3d();

		/* First atom position partial derivative */
		dfpdr1.cross(x, t);
		dfpdr1.scale(-1 / rI1);

		/* Third atom position partial derivative */
		dfpdr2.cross(y, t);
		dfpdr2.scale(1 / rI2);

		/* Add the gradient to the GradientAccumulator on the force field. */
		ff.addForce(ga, a1, -1 * der, dfpdr1.x, dfpdr1.y, dfpdr1.z);
		ff.addForce(ga, a2, der, dfpdr1.x + dfpdr2.x, dfpdr1.y + dfpdr2.y, 
				dfpdr1.z + dfpdr2.z);
		ff.addForce(ga, a3, -1 * der, dfpdr2.x, dfpdr2.y, dfpdr2.z);
	}


	/**
	 * Accumulates precomputed angle gradients (as returned by
	 * addAngleGradient) for three atoms.
	 */
	public static void addTorsionGradient(final TorsionForceField f, 
			final GradientAccumulator ga, 
			final int a1, 
			final int a2, 
			final int a3, 
			final double derBend1, 
			final double derBend2, 
			final double der, 
			final Vector3d[] gradient) {
		/* Add the gradient to the GradientAccumulator on the force field. */
		final Vector3d dfpdr1;
		final Vector3d dfpdr3;
		// gradient must hold at least four vectors in the order returned by addAngleGradient.
		dfpdr1 = gradient[0];
		dfpdr3 = gradient[1];
		f.addForce(ga, a1, -1 * der, dfpdr1.x, dfpdr1.y, dfpdr1.z);
		f.addForce(ga, a2, der, dfpdr1.x + dfpdr3.x, dfpdr1.y + 
				dfpdr3.y, dfpdr1.z + dfpdr3.z);
		f.addForce(ga, a3, -1 * der, dfpdr3.x, dfpdr3.y, 
				dfpdr3.z);
		/* Add the gradient on 1st/2nd atom pivot to first atom */
		final Vector3d rs1;
		rs1 = gradient[2];

		// +derBend1 on a1 and -derBend1 on a2 cancel; the same holds for derBend2 on a3 and a2.
		f.addForce(ga, a1, derBend1, rs1.x, rs1.y, rs1.z);

		f.addForce(ga, a2, -1 * derBend1, rs1.x, rs1.y, rs1.z);
		final Vector3d rs2;
		rs2 = gradient[3];
		/* Add the gradient on 3rd/2nd atom pivot to third atom */
		f.addForce(ga, a3, derBend2, rs2.x, rs2.y, rs2.z);
		f.addForce(ga, a2, -1 * derBend2, rs2.x, rs2.y, rs2.z);
	}


	/**
	 * Accumulates a dihedral torsion energy derivative for all four atoms.
	 * 
	 * @param ff A ForceField object providing access to the coordinates array.
	 * @param ga A GradientAccumulator object used to store gradient terms of 
	 * this energy function while they are collected
	 * @param a1 Index of first atom in coordinates array
	 * @param a2 Index of second atom in coordinates array
	 * @param a3 Index of third atom in coordinates array
	 * @param a4 Index of fourth atom in coordinates array
	 * @param der Energy deriv.
	 * @param x Vector from atom 1 to atom 2
	 * @param y Vector from atom 2 to atom 3
	 * @param z Vector from atom 3 to atom 4
	 * @param t Vector product x o y
	 * @param u Vector product y o z
	 * @param rI2 Distance between the pivot atoms 2 and 3
	 */
	public static void addDihedralGradient(final ForceField ff, 
			final GradientAccumulator ga, 
			final int a1, 
			final int a2, 
			final int a3, 
			final int a4, 
			final double der, 
			final Vector3d x, 
			final Vector3d y, 
			final Vector3d z, 
			final Vector3d t, 
			final Vector3d u, 
			final double rI2) {
		// Add for the gradient on atom1: <t> * |y| / ( t^2)
		final Vector3d dfpdr1;
		final Vector3d dfpdr2;
		final Vector3d dfpdr3;
		final Vector3d dfpdr4;
		dfpdr1 = new Vector3d(t);
		dfpdr4 = new Vector3d(u);
		dfpdr3 = new Vector3d();
		final double t2 = t.lengthSquared();
		final double u2 = u.lengthSquared();
		// If t or u is zero (three collinear atoms), nothing is added.
		if ((t2 != 0.0) && (u2 != 0.0)) {
			/* Scale first and fourth atom gradients */
			dfpdr1.scale(-1 * (rI2 / t2));
			dfpdr4.scale(rI2 / u2);
			/* Compute gradient of second pivot atom */
			Vector3d w = new Vector3d();
			w.add(y, z);
			double a = x.dot(u);
			Vector3d A = new Vector3d();
			A.cross(x, w);
			A.scale(-rI2);
			// dfpdr3 = ((a / rI2) y - rI2 (x × w)) (t·u) + a rI2 (t × w + x × u), divided by t2 ·
			// u2, where a = x·u and w = y + z.
			dfpdr3.scale(a / rI2, y);
			dfpdr3.add(A);
			dfpdr3.scale(t.dot(u));
			/* Set A to (t x w) + (x x u) */
			Vector3d B = new Vector3d();
			B.cross(x, u);
			A.cross(t, w);
			A.add(B);
			A.scale(a * rI2);
			dfpdr3.add(A);
			dfpdr3.scale(1 / (t2 * u2));
			/* The first pivot atom takes the sum of the other gradients */
			dfpdr2 = new Vector3d();
			dfpdr2.add(dfpdr1, dfpdr4);
			dfpdr2.add(dfpdr3);

			ff.addForce(ga, a1, der, dfpdr1.x, dfpdr1.y, dfpdr1.z);
			ff.addForce(ga, a2, -1 * der, dfpdr2.x, dfpdr2.y, dfpdr2.z);
			ff.addForce(ga, a3, der, dfpdr3.x, dfpdr3.y, dfpdr3.z);
			ff.addForce(ga, a4, der, dfpdr4.x, dfpdr4.y, dfpdr4.z);

		}

	}


	/**
	 * Accumulates an improper torsion energy derivative for all four atoms.
	 * 
	 * @param absCoef The derivative of the coordinates of the four atoms is
	 * multiplied by this value before addition to the force 'matrix'.
	 * @param cop Vector crossed into the third atom's gradient
	 * @param coq Vector that is normalized in place
	 * @param cob Vector crossed into the second atom's gradient
	 * @param x Vector that is scaled to unit length in place
	 * @param rI2 Divisor of the fourth atom's gradient
	 */
	public static void addImproperGradient(final ForceField ff, 
			final GradientAccumulator ga, 
			final int a1, 
			final int a2, 
			final int a3, 
			final int a4, 
			final double absCoef, 
			final Vector3d cop, 
			final Vector3d coq, 
			final Vector3d cob, 
			final Vector3d x, 
			final double rI2) {
		// coq and x are modified in place, and coq is normalized even when x has zero length.
		coq.normalize();
		final double ds;
		// A zero-length x adds nothing.
		if ((ds = x.length()) != 0.0) {
			// Scale x to length 1 for derivation.
			x.scale(1 / ds);
			final double xn;
			xn = x.dot(coq);
			// Fourth atom gradient: (x - xn * coq) / rI2
			final Vector3d dfpdr4;
			// rI2 must be nonzero.
			dfpdr4 = new Vector3d(coq);
			dfpdr4.scale(-xn);
			dfpdr4.add(x);
			dfpdr4.scale(1 / rI2);
			// Part of coq perpendicular to x: coq - xn * x
			final Vector3d perp;
			perp = new Vector3d(x);
			perp.scale(-xn);
			perp.add(coq);
			// Second atom gradient
			final Vector3d A;
			final Vector3d B;
			A = new Vector3d();
			A.cross(cob, perp);
			A.scale( 1 / ds );
			// Third atom gradient
			B = new Vector3d();
			B.cross(perp, cop);
			B.scale(1 / ds);
			// Combine results
			final Vector3d e1;
			// e1 = A + B + dfpdr4 is applied with -absCoef, so the four contributions cancel.
			e1 = new Vector3d(A);
			e1.add(B);
			e1.add(dfpdr4);
			// Execute linear combination + force force field gradient buffer
			ff.addForce(ga, a1, -1 * absCoef, e1.x, e1.y, e1.z);
			ff.addForce(ga, a2, absCoef, A.x, A.y, A.z);
			ff.addForce(ga, a3, absCoef, B.x, B.y, B.z);
			ff.addForce(ga, a4, absCoef, dfpdr4.x, dfpdr4.y, dfpdr4.z);
		}
	}
}
