package unnamed;

/**
 * <p>
 * Representations of the basic functions in the transformation framework.
 * </p>
 * 
 *
 */
public enum TransformType {

	/**
	 * Translation.
	 */
	TRANSLATE("Translate"),
	/**
	 * Rotation.
	 */
	ROTATE("Rotate"),
	/**
	 * Reflection.
	 */
	REFLECT("Reflect"),
	/**
	 * Scaling.
	 */
	SCALE("Scale"),
	/**
	 * Inversion.
	 */
	INVERT("Invert");

	/**
	 * <p>
	 * getAll.
	 * </p>
	 * 
	 * @return an array of {@link unnamed.TransformType} objects.
	 */
	public static TransformType[] getAll() {
		// Each call returns its own array, so changing it affects no other caller.
		return values().clone();
	}

	// label used in interface components
	private final String label;

	private TransformType(final String label) {
		this.label = label;
	}

	/**
	 * <p>
	 * getLabel.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public final String getLabel() {
		return label;
	}
}
