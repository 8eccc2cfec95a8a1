package unnamed;

import java.util.HashMap;

/**
 * The stereochemical configurations a stereo element can have, with the label
 * the CIP labelling stores in the "cip_resolver_configuration" property and
 * the kind of stereo descriptor each belongs to. The order is the order in
 * which stereodescriptors are sorted in names.
 */
public enum StereoConstant {

	CHIRAL_CIP_RECTUS("R", TetrahedralAtomStereo.class),
	CHIRAL_CIP_SINESTRA("S", TetrahedralAtomStereo.class),
	AXIAL_CIP_MINUS("M", DoubleBondEndStereo.class),
	AXIAL_CIP_PLUS("P", DoubleBondEndStereo.class),
	DOUBLE_BOND_CIP_ENTGEGEN("E", CisTransBondStereo.class),
	DOUBLE_BOND_CIP_ZUSAMMEN("Z", CisTransBondStereo.class),
	DOUBLE_BOND_CIS("cis", CisTrans.class),
	DOUBLE_BOND_TRANS("trans", CisTrans.class);

	/** The configurations by their labels. */
	public static final HashMap<String, StereoConstant> registry = new HashMap<>();

	static {
		for (StereoConstant constant : values()) {
			registry.put(constant.label, constant);
		}
	}

	private final String label;
	private final Class targetClass;

	StereoConstant(String label, Class targetClass) {
		this.label = label;
		this.targetClass = targetClass;
	}

	public final String getLabel() {
		return this.label;
	}

	/** The stereo descriptor class that finds this kind of configuration. */
	public final Class getTargetClass() {
		return this.targetClass;
	}

	/** The configuration of the same kind with the other handedness. */
	public final StereoConstant getOpposite() {
		return values()[ordinal() ^ 1];
	}
}
