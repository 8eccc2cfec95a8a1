/*
 * Sets up one torsion term about the bond between its second and third atoms. A caller runs
 * initialize with the coordination types of the middle atoms and their bond; it picks the barrier,
 * periodicity and phase. The getters then supply them to whatever evaluates the energy, and
 * reverse can later shift the phase by half a period.
 */
package unnamed;

/**
 * UFF torsion about the bond of the two middle atoms, E = V/2 (1 - cos(n phi0) cos(n phi)), with the barrier
 * shared among all torsions about that bond.
 */
public final class TorsionTerm extends QuadTerm {
	private double forceConstant;
	private int periodicity;
	private double phase;

	public TorsionTerm(Atom2 atom1, Atom2 atom2, Atom2 atom3, Atom2 atom4) {
		super(atom1, atom2, atom3, atom4);
	}

	/**
	 * Sets the barrier, periodicity and phase from the types of the two middle atoms and their bond.
	 */
	protected final void initialize(HybridizationInfo type2, HybridizationInfo type3, Bond2 bond) {
		// A coordination type of 3 or 2 marks an sp3 or sp2 centre; other values, such as 1, match
		// no branch below and leave barrier, periodicity and phase at zero.
		final int hyb2 = type2.getCoordinationType(), hyb3 = type3.getCoordinationType();
		final boolean sp3 = hyb2 == 3, sp3Other = hyb3 == 3;
		final boolean sp2 = hyb2 == 2, sp2Other = hyb3 == 2;
		double barrier = 0;
		this.periodicity = 0;
		this.phase = 0;
		if (sp3 && sp3Other) {
			// Two group 16 sp3 centres use their own element barriers, 2.0 for oxygen and 6.8
			// otherwise, with a twofold term.
			if (isGroup16(this.atom2) && isGroup16(this.atom3)) {
				barrier = Math.sqrt(group16Barrier(this.atom2) * group16Barrier(this.atom3));
				this.periodicity = 2;
				this.phase = Math.PI / 2;
			} else {
				barrier = Math.sqrt(UffParameters.getSp3Barrier(type2) * UffParameters.getSp3Barrier(type3));
				this.periodicity = 3;
				this.phase = Math.PI;
			}
		} else if (sp2 && sp2Other) {
			barrier = sp2Barrier(type2, type3, bond);
			this.periodicity = 2;
			this.phase = Math.PI;
		} else if ((sp2 && sp3Other) || (sp3 && sp2Other)) {
			// For mixed sp2/sp3 centres, a group 16 sp3 atom next to a non-group-16 sp2 atom uses
			// the sp2 barrier; otherwise the sp2 atom decides between a threefold and a sixfold
			// term. The sixfold term keeps phase 0.
			final Atom2 sp3Atom = sp3 ? this.atom2 : this.atom3, sp2Atom = sp3 ? this.atom3 : this.atom2;
			if (isGroup16(sp3Atom) && !isGroup16(sp2Atom)) {
				barrier = sp2Barrier(type2, type3, bond);
				this.periodicity = 2;
				this.phase = Math.PI / 2;
			} else if (hasSp2Neighbour(sp2Atom, sp3Atom)) {
				barrier = 2.0;
				this.periodicity = 3;
				this.phase = Math.PI;
			} else {
				barrier = 1.0;
				this.periodicity = 6;
			}
		}
		// Spreads the barrier over every torsion about the bond. For example, with four bonds on
		// each middle atom, count is 3 * 3 = 9 and each term gets barrier / 18. The minimum of 1
		// avoids dividing by zero when a middle atom has only one bond.
		final int count = Math.max(1, (this.atom2.getBonds().size() - 1) * (this.atom3.getBonds().size() - 1));
		this.forceConstant = barrier / 2 / count;
	}

	private static double sp2Barrier(HybridizationInfo type2, HybridizationInfo type3, Bond2 bond) {
		// Aromatic or conjugated bonds take the resonance order; other orders are raised to at
		// least 1, so the log is never negative. A single bond gives a log factor of 1 + 4.18 * 0
		// = 1.
		final double order = (bond.isAromatic() || bond.isConjugated()) ? BondType.RESONANCE.getOrder() :
				Math.max(1, bond.getType().getOrder());
		return 5 * Math.sqrt(UffParameters.getSp2Barrier(type2) * UffParameters.getSp2Barrier(type3)) *
				(1 + 4.18 * Math.log(order));
	}

	private static boolean isGroup16(Atom2 atom) {
		switch (atom.getElement()) {
		case "O": case "S": case "Se": case "Te": case "Po": return true;
		default: return false;
		}
	}

	private static double group16Barrier(Atom2 atom) {
		return "O".equals(atom.getElement()) ? 2.0 : 6.8;
	}

	private static boolean hasSp2Neighbour(Atom2 sp2Atom, Atom2 skip) {
		for (Bond2 bond : sp2Atom.getBonds()) {
			final Atom2 other = bond.getOtherAtom(sp2Atom);
			if (other != skip && HybridizationInfo.forAtom(other).getCoordinationType() == 2) return true;
		}
		return false;
	}

	/** Shifts the phase by half a period, so that the minima and maxima change places. */
	public final void reverse() {
		// With periodicity 3 and phase pi, the phase becomes pi + pi/3. A term left at periodicity
		// 0 is not changed.
		if (this.periodicity != 0) this.phase += Math.PI / this.periodicity;
	}

	public final double getForceConstant() { return this.forceConstant; }

	public final int getPeriodicity() { return this.periodicity; }

	public final double getPhase() { return this.phase; }
}
