package unnamed;

/**
 * The phosphine group: a trivalent phosphorus atom whose molecule can be named as a substituted phosphine.
 */
public final class ExtraCheck extends FunctionalGroup {

	public ExtraCheck() {
		super("phosphine", 14, "[PX3;!$(P=*);!$(P~[!#6;!#1])]", "phosphanyl", "phosphine", null, "-PH2");
	}
}
