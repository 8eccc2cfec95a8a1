package unnamed;

import java.util.ArrayList;

/**
 * A Shape node with an optional {@link #appearance} and {@link #geometry}.
 * 
 */
public final class Shape2 extends VrmlNode {
	/** The appearance. */
	private AppearanceNode appearance;

	/** The geometry. */
	private VrmlNode geometry;

	public Shape2() {
		super("Shape");
	}

	/** {@inheritDoc} */
	@Override
	protected final void writeFields(final ArrayList target) {
		// If the appearance has been set, then add it to the target fields
		if (this.appearance != null) {
			// Both fields are optional and written appearance first; a Shape with neither writes
			// an empty body.
			target.add(new VrmlField("appearance", VrmlFieldType.NODE,
					this.appearance));
		}

		// If the geometry has been set, then add the geometry to the target
		// fields
		if (this.geometry != null) {
			target.add(new VrmlField("geometry", VrmlFieldType.NODE, this.geometry));
		}
	}

	/**
	 * Sets the appearance.
	 * 
	 * @param app
	 *            The new appearance.
	 */
	public final void setAppearance(final AppearanceNode app) {
		this.appearance = app;
	}

	/**
	 * Sets the geometry.
	 * 
	 * @param g
	 *            The new geometry.
	 */
	public final void setGeometry(final VrmlNode g) {
		this.geometry = g;
	}
}
