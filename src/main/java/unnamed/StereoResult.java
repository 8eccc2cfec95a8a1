package unnamed;

/**
 * A stereo element looked for at an atom or bond: whether the structure there
 * can carry a configuration of its kind, the configuration the CIP labelling
 * stored for it, and the stereo edge that lets the geometry be checked and
 * changed.
 */
public abstract class StereoResult {

	/** The atom or bond looked at, may be null. */
	protected final Annotated owner;
	/** The target class of the configurations of this kind of element. */
	private final Class kind;

	protected StereoResult(Annotated owner, Class kind) {
		this.owner = owner;
		this.kind = kind;
	}

	/** Whether the structure around the owner can carry this kind of configuration. */
	public abstract boolean isMatched();

	/** A stereo edge of the element taken from the current coordinates. */
	public abstract Edge getEdge();

	/**
	 * The configuration of this kind the CIP labelling stored on the owner, null
	 * when there is none.
	 */
	public final StereoConstant getConfiguration() {
		if (this.owner == null) {
			return null;
		}
		StereoConstant constant = StereoConstant.registry.get(this.owner.getProperties().get("cip_resolver_configuration"));
		return constant != null && constant.getTargetClass() == this.kind ? constant : null;
	}

	/** Whether the element has a configuration that can be changed. */
	public final boolean isApplicable() {
		return isMatched() && getConfiguration() != null;
	}
}
