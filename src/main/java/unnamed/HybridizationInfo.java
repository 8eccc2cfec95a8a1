/*
 * Picks one UFF type for an atom and hands out that type's fixed parameters. forAtom counts the
 * atom's aromatic, double and triple bonds and its valence, then applies its own rules for H, B,
 * C, N, O, P and S. Any other element falls back to the first declared constant whose label begins
 * with its symbol, or to WC. getCoordinationType and the symbol lookup both read characters of the
 * label, so every label must keep the element symbol first and the coordination digit or R at
 * index 2. Angles are kept in radians from construction on.
 */
package unnamed;

/**
 * UFF atom types (Rappé et al., J. Am. Chem. Soc. 1992, 114, 10024) with the
 * parameters the force field and the substituent placement use: bond radius,
 * ideal angle, effective charge and GMP electronegativity. The label tells the
 * element, the coordination (1 linear, 2 or R trigonal, 3 tetrahedral, 4 square
 * planar, 6 octahedral) and the formal oxidation state.
 */
public enum HybridizationInfo {

	/**
	 * Only C, N and O are looked up by name through valueOf, so those constants must be named
	 * exactly like their labels (C_3, N_R, O_1 and so on). Other names may differ from their
	 * labels, as HYDROGEN does for H_.
	 */
	HYDROGEN("H_", 0.354, 180, 0.712, 4.528), H_b("H_b", 0.46, 83.5, 0.712, 4.528), He4$4("He4+4", 0.849, 90, 0.098, 9.66),
	Li("Li", 1.336, 180, 1.026, 3.006), Be3$2("Be3+2", 1.074, 109.47, 1.565, 4.877), B_3("B_3", 0.838, 109.47, 1.755, 5.11),
	B_2("B_2", 0.828, 120, 1.755, 5.11), C_3("C_3", 0.757, 109.47, 1.912, 5.343), C_R("C_R", 0.729, 120, 1.912, 5.343),
	C_2("C_2", 0.732, 120, 1.912, 5.343), C_1("C_1", 0.706, 180, 1.912, 5.343), N_3("N_3", 0.7, 106.7, 2.544, 6.899),
	N_R("N_R", 0.699, 120, 2.544, 6.899), N_2("N_2", 0.685, 111.2, 2.544, 6.899), N_1("N_1", 0.656, 180, 2.544, 6.899),
	O_3("O_3", 0.658, 104.51, 2.3, 8.741), O_3_z("O_3_z", 0.528, 146, 2.3, 8.741), O_R("O_R", 0.68, 110, 2.3, 8.741),
	O_2("O_2", 0.634, 120, 2.3, 8.741), O_1("O_1", 0.639, 180, 2.3, 8.741), F_("F_", 0.668, 180, 1.735, 10.874),
	Ne4$4("Ne4+4", 0.92, 90, 0.194, 11.04), Na("Na", 1.539, 180, 1.081, 2.843), Mg3$2("Mg3+2", 1.421, 109.47, 1.787, 3.951),
	Al3("Al3", 1.244, 109.47, 1.792, 4.06), Si3("Si3", 1.117, 109.47, 2.323, 4.168), P_3$3("P_3+3", 1.101, 93.8, 2.863, 5.463),
	P_3$5("P_3+5", 1.056, 109.47, 2.863, 5.463), P_3$q("P_3+q", 1.056, 109.47, 2.863, 5.463), S_3$2("S_3+2", 1.064, 92.1, 2.703, 6.928),
	S_3$4("S_3+4", 1.049, 103.2, 2.703, 6.928), S_3$6("S_3+6", 1.027, 109.47, 2.703, 6.928), S_R("S_R", 1.077, 92.2, 2.703, 6.928),
	S_2("S_2", 0.854, 120, 2.703, 6.928), Cl("Cl", 1.044, 180, 2.348, 8.564), Ar4$4("Ar4+4", 1.032, 90, 0.3, 9.465),
	K_("K_", 1.953, 180, 1.165, 2.421), Ca6$2("Ca6+2", 1.761, 90, 2.141, 3.231), Sc3$3("Sc3+3", 1.513, 109.47, 2.592, 3.395),
	Ti6$4("Ti6+4", 1.412, 90, 2.659, 3.47), Ti3$4("Ti3+4", 1.412, 109.47, 2.659, 3.47), V_3$5("V_3+5", 1.402, 109.47, 2.679, 3.65),
	/**
	 * Declaration order matters: the fallback in forAtom returns the first constant of an element,
	 * so an iron atom gets Fe6$2, not Fe3$2.
	 */
	Cr6$3("Cr6+3", 1.345, 90, 2.463, 3.415), Mn6$2("Mn6+2", 1.382, 90, 2.43, 3.325), Fe6$2("Fe6+2", 1.335, 90, 2.43, 3.76),
	Fe3$2("Fe3+2", 1.27, 109.47, 2.43, 3.76), Co6$3("Co6+3", 1.241, 90, 2.43, 4.105), Ni4$2("Ni4+2", 1.164, 90, 2.43, 4.465),
	Cu3$1("Cu3+1", 1.302, 109.47, 1.756, 4.2), Zn3$2("Zn3+2", 1.193, 109.47, 1.308, 5.106), Ga3$3("Ga3+3", 1.26, 109.47, 1.821, 3.641),
	Ge3("Ge3", 1.197, 109.47, 2.789, 4.051), As3$3("As3+3", 1.211, 92.1, 2.864, 5.188), Se3$2("Se3+2", 1.19, 90.6, 2.764, 6.428),
	Br("Br", 1.192, 180, 2.519, 7.79), Kr4$4("Kr4+4", 1.147, 90, 0.452, 8.505), Rb("Rb", 2.26, 180, 1.592, 2.331),
	Sr6$2("Sr6+2", 2.052, 90, 2.449, 3.024), Y_3$3("Y_3+3", 1.698, 109.47, 3.257, 3.83), Zr3$4("Zr3+4", 1.564, 109.47, 3.667, 3.4),
	Nb3$5("Nb3+5", 1.473, 109.47, 3.618, 3.55), Mo6$6("Mo6+6", 1.467, 90, 3.4, 3.465), Mo3$6("Mo3+6", 1.484, 109.47, 3.4, 3.465),
	Tc6$5("Tc6+5", 1.322, 90, 3.4, 3.29), Ru6$2("Ru6+2", 1.478, 90, 3.4, 3.575), Rh6$3("Rh6+3", 1.332, 90, 3.5, 3.975),
	Pd4$2("Pd4+2", 1.338, 90, 3.21, 4.32), Ag1$1("Ag1+1", 1.386, 180, 1.956, 4.436), Cd3$2("Cd3+2", 1.403, 109.47, 1.65, 5.034),
	In3$3("In3+3", 1.459, 109.47, 2.07, 3.506), Sn3("Sn3", 1.398, 109.47, 2.961, 3.987), Sb3$3("Sb3+3", 1.407, 91.6, 2.704, 4.899),
	Te3$2("Te3+2", 1.386, 90.25, 2.882, 5.816), I_("I_", 1.382, 180, 2.65, 6.822), Xe4$4("Xe4+4", 1.267, 90, 0.556, 7.595),
	Cs("Cs", 2.57, 180, 1.573, 2.183), Ba6$2("Ba6+2", 2.277, 90, 2.727, 2.814), La3$3("La3+3", 1.943, 109.47, 3.3, 2.8355),
	Ce6$3("Ce6+3", 1.841, 90, 3.3, 2.774), Pr6$3("Pr6+3", 1.823, 90, 3.3, 2.858), Nd6$3("Nd6+3", 1.816, 90, 3.3, 2.8685),
	Pm6$3("Pm6+3", 1.801, 90, 3.3, 2.881), Sm6$3("Sm6+3", 1.78, 90, 3.3, 2.9115), Eu6$3("Eu6+3", 1.771, 90, 3.3, 2.8785),
	Gd6$3("Gd6+3", 1.735, 90, 3.3, 3.1665), Tb6$3("Tb6+3", 1.732, 90, 3.3, 3.018), Dy6$3("Dy6+3", 1.71, 90, 3.3, 3.0555),
	Ho6$3("Ho6+3", 1.696, 90, 3.416, 3.127), Er6$3("Er6+3", 1.673, 90, 3.3, 3.1865), Tm6$3("Tm6+3", 1.66, 90, 3.3, 3.2514),
	Yb6$3("Yb6+3", 1.637, 90, 2.618, 3.2889), Lu6$3("Lu6+3", 1.671, 90, 3.271, 2.9629), Hf3$4("Hf3+4", 1.611, 109.47, 3.921, 3.7),
	Ta3$5("Ta3+5", 1.511, 109.47, 4.075, 5.1), W_6$6("W_6+6", 1.392, 90, 3.7, 4.63), W_3$4("W_3+4", 1.526, 109.47, 3.7, 4.63),
	W_3$6("W_3+6", 1.38, 109.47, 3.7, 4.63), Re6$5("Re6+5", 1.372, 90, 3.7, 3.96), Re3$7("Re3+7", 1.314, 109.47, 3.7, 3.96),
	Os6$6("Os6+6", 1.372, 90, 3.7, 5.14), Ir6$3("Ir6+3", 1.371, 90, 3.731, 5), Pt4$2("Pt4+2", 1.364, 90, 3.382, 4.79),
	Au4$3("Au4+3", 1.262, 90, 2.625, 4.894), Hg1$2("Hg1+2", 1.34, 180, 1.75, 6.27), Tl3$3("Tl3+3", 1.518, 120, 2.068, 3.2),
	Pb3("Pb3", 1.459, 109.47, 2.846, 3.9), Bi3$3("Bi3+3", 1.512, 90, 2.47, 4.69), Po3$2("Po3+2", 1.5, 90, 2.33, 4.21),
	At("At", 1.545, 180, 2.24, 4.75), Rn4$4("Rn4+4", 1.42, 90, 0.583, 5.37), Fr("Fr", 2.88, 180, 1.847, 2),
	Ra6$2("Ra6+2", 2.512, 90, 2.92, 2.843), Ac6$3("Ac6+3", 1.983, 90, 3.9, 2.835), Th6$4("Th6+4", 1.721, 90, 4.202, 3.175),
	Pa6$4("Pa6+4", 1.711, 90, 3.9, 2.985), U_6$4("U_6+4", 1.684, 90, 3.9, 3.341), Np6$4("Np6+4", 1.666, 90, 3.9, 3.549),
	Pu6$4("Pu6+4", 1.657, 90, 3.9, 3.243), Am6$4("Am6+4", 1.66, 90, 3.9, 2.9895), Cm6$3("Cm6+3", 1.801, 90, 3.9, 2.8315),
	Bk6$3("Bk6+3", 1.761, 90, 3.9, 3.1935), Cf6$3("Cf6+3", 1.75, 90, 3.9, 3.197), Es6$3("Es6+3", 1.724, 90, 3.9, 3.333),
	Fm6$3("Fm6+3", 1.712, 90, 3.9, 3.4), Md6$3("Md6+3", 1.689, 90, 3.9, 3.47), No6$3("No6+3", 1.679, 90, 3.9, 3.475),
	Lw6$3("Lw6+3", 1.698, 90, 3.9, 3.5),
	/** Wildcard for atoms no type fits. */
	WC("WC", 0.01, 180, 10.0, 9.66);

	private final String label;
	private final double radius;
	private final double idealAngle;
	private final double effectiveCharge;
	private final double electronegativity;

	/**
	 * The angle is converted once here, so 109.47 degrees is stored as about 1.9106 radians.
	 */
	HybridizationInfo(String label, double radius, double angleDegrees, double effectiveCharge, double electronegativity) {
		this.label = label;
		this.radius = radius;
		this.idealAngle = Math.toRadians(angleDegrees);
		this.effectiveCharge = effectiveCharge;
		this.electronegativity = electronegativity;
	}

	/** The UFF label, e.g. C_3. */
	public final String getLabel() {
		return this.label;
	}

	/** Bond radius in Angstrom. */
	public final double getRadius() {
		return this.radius;
	}

	/** Ideal bond angle at an atom of this type, in radians. */
	public final double getIdealAngle() {
		return this.idealAngle;
	}

	public final double getEffectiveCharge() {
		return this.effectiveCharge;
	}

	public final double getElectronegativity() {
		return this.electronegativity;
	}

	/** 1 linear, 2 trigonal (also resonance), 3 tetrahedral, 4 square planar, 5, 6 octahedral; 0 when not given. */
	public final int getCoordinationType() {
		// Labels of two characters have no index 2 and give 0, as with F_ and Cl. Otherwise C_3
		// gives 3, C_R gives 2, Fe6+2 gives 6, Al3 gives 3, and H_b gives 0 because b is not a
		// digit.
		char c = this.label.length() > 2 ? this.label.charAt(2) : ' ';
		return c == 'R' ? 2 : Character.isDigit(c) ? c - '0' : 0;
	}

	private String getElementSymbol() {
		// A lower-case second character marks a two-letter symbol: He4+4 gives He, while C_3 and
		// H_b give C and H. WC gives W.
		return this.label.length() > 1 && Character.isLowerCase(this.label.charAt(1)) ? this.label.substring(0, 2)
				: this.label.substring(0, 1);
	}

	/** The type of an atom from its element, bonds and charge state; {@link #WC} if none fits. */
	public static HybridizationInfo forAtom(Atom2 atom) {
		String element = atom.getElement();
		int doubles = 0;
		int triples = 0;
		boolean aromatic = false;
		// An aromatic bond is counted only as aromatic, never as a double bond, so a ring carbon
		// with one aromatic double bond counts no doubles.
		for (Bond2 bond : atom.getBonds()) {
			if (bond.isAromatic()) {
				aromatic = true;
			} else if (bond.getType() == BondType.DOUBLE) {
				doubles++;
			} else if (bond.getType().getOrder() >= 3) {
				triples++;
			}
		}
		// Implicit hydrogens are added to the rounded bond-order sum. For example, bond orders
		// summing to 4 plus one hydrogen give a valence of 5.
		int valence = Math.round(atom.getBondOrderSum()) + atom.getImplicitHydrogenCount();
		switch (element) {
		case "H":
			// Exactly two bonds mark a bridging hydrogen.
			return atom.getBonds().size() == 2 ? H_b : HYDROGEN;
		case "B":
			return atom.getBonds().size() == 4 ? B_3 : B_2;
		case "C":
		case "N":
		case "O":
			// Linear wins over aromatic: a triple bond or two double bonds give _1 even when the
			// atom also has an aromatic bond. Then aromatic gives _R, one double bond gives _2,
			// and anything else gives _3. All four suffixes exist for C, N and O, so valueOf finds
			// a constant.
			return valueOf(element + "_" + (triples > 0 || doubles > 1 ? "1" : aromatic ? "R" : doubles > 0 ? "2" : "3"));
		case "P":
			// A valence above 3 selects the +5 type, so a valence of 5 gives P_3+5 and a valence
			// of 3 gives P_3+3.
			return valence > 3 ? P_3$5 : P_3$3;
		case "S":
			if (aromatic) {
				return S_R;
			}
			// Only a sulfur whose single bond is a double bond, as in S=C, becomes trigonal.
			if (doubles > 0 && atom.getBonds().size() == 1) {
				return S_2;
			}
			// A valence of 6 or more gives S_3+6, 4 or 5 gives S_3+4, and anything lower gives
			// S_3+2.
			return valence >= 6 ? S_3$6 : valence >= 4 ? S_3$4 : S_3$2;
		default:
			for (HybridizationInfo type : values()) {
				// The wildcard is left out of the symbol search, so WC is returned only after no
				// constant matches.
				if (type != WC && type.getElementSymbol().equals(element)) {
					return type;
				}
			}
			return WC;
		}
	}
}
