package unnamed;

/**
 * UFF inversion at a central atom with three neighbours, E = K (C0 + C1 cos w + C2 cos 2w), w being the angle
 * of the last bond with the plane of the other two: planar for sp2 carbon, nitrogen and oxygen (K = 6, 50 for
 * a carbonyl carbon), pyramidal for the trivalent group 15 atoms.
 */
public final class OutOfPlaneTerm extends QuadTerm {
	private double forceConstant;
	private double c0, c1, c2;

	public OutOfPlaneTerm(Atom2 center, Atom2 atom2, Atom2 atom3, Atom2 atom4) {
		super(center, atom2, atom3, atom4);
	}

	protected final void initialize(HybridizationInfo center, HybridizationInfo type2, HybridizationInfo type3,
			HybridizationInfo type4) {
		if (center.getCoordinationType() == 2) {
			this.c0 = 1;
			this.c1 = -1;
			this.c2 = 0;
			this.forceConstant = 6;
			if (center == HybridizationInfo.C_2 && (type2 == HybridizationInfo.O_2 || type3 == HybridizationInfo.O_2 ||
					type4 == HybridizationInfo.O_2)) {
				this.forceConstant = 50;
			}
		} else {
			// Pyramid of three bonds at the ideal angle: angle w0 of one bond with the plane of the other two
			final double theta = center.getIdealAngle(), cosAxis = Math.sqrt((2 * Math.cos(theta) + 1) / 3);
			final double sinAxis = Math.sqrt(1 - cosAxis * cosAxis);
			final double[] b1 = {sinAxis, 0, cosAxis};
			final double[] b2 = {sinAxis * Math.cos(2 * Math.PI / 3), sinAxis * Math.sin(2 * Math.PI / 3), cosAxis};
			final double[] b3 = {sinAxis * Math.cos(4 * Math.PI / 3), sinAxis * Math.sin(4 * Math.PI / 3), cosAxis};
			final double nx = b1[1] * b2[2] - b1[2] * b2[1], ny = b1[2] * b2[0] - b1[0] * b2[2],
					nz = b1[0] * b2[1] - b1[1] * b2[0];
			final double w0 = Math.asin(Math.abs(nx * b3[0] + ny * b3[1] + nz * b3[2]) /
					Math.sqrt(nx * nx + ny * ny + nz * nz));
			this.c2 = 1;
			this.c1 = -4 * Math.cos(w0);
			this.c0 = -(this.c1 * Math.cos(w0) + this.c2 * Math.cos(2 * w0));
			this.forceConstant = 22 / (this.c0 + this.c1 + this.c2);
		}
	}

	public final double getForceConstant() { return this.forceConstant; }

	public final double getC0() { return this.c0; }

	public final double getC1() { return this.c1; }

	public final double getC2() { return this.c2; }
}
