package unnamed;

/**
 * Phosphane as the parent hydride of a molecule named from a phosphorus atom that bears hydrogen
 * (dimethylphosphane). It is not searched in molecules.
 */
public final class ExtraGroup extends FunctionalGroup {

	public ExtraGroup() {
		super("phosphane", 14, null, "phosphanyl", "phosphane", null, "-PH2");
	}
}
