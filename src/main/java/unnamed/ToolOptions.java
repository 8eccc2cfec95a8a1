package unnamed;

/**
 * The settings a query attribute tool applies with its attribute: whether the
 * attribute is negated (NOT).
 */
public abstract class ToolOptions {

	private boolean negated;

	/**
	 * Final, so subclasses read the NOT setting here and cannot override how it is reported.
	 */
	public final boolean isNegated() {
		return this.negated;
	}
}
