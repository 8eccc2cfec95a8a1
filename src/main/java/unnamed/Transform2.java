package unnamed;

import java.util.ArrayList;

import javax.vecmath.Vector3f;

/**
 * The Class Transform represents the Transform node spec.
 */
public final class Transform2 extends VrmlNode {
	/** The translation. */
	private Vector3f translation;

	public Transform2() {
		super("Transform");
	}

	/** {@inheritDoc} */
	@Override
	protected final void writeFields(final ArrayList target) {
		// Only the translation field is written
		if (this.translation != null) {
			// Only translation is written; an unset translation leaves the Transform with no
			// fields, so the VRML default applies.
			target.add(new VrmlField("translation", VrmlFieldType.VEC3F,
					this.translation));
		}
	}

	/**
	 * Sets the translation.
	 * 
	 * @param val
	 *            The new translation.
	 */
	public final void setTranslation(final Vector3f val) {
		this.translation = val;
	}
}
