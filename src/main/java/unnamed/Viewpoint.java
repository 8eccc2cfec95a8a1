package unnamed;

import java.util.ArrayList;

import javax.vecmath.Vector3f;

/**
 * A viewpoint node that represents the way the VRML scene is viewed.
 * 
 */
public final class Viewpoint extends VrmlNode {
	/** The orientation. */
	private AtomPair orientation;

	/** The position. */
	private Vector3f position;

	/** The field of view. */
	private float fieldOfView = -1;

	/** The jump. */
	private boolean jump = true;

	/** The description. */
	private String description;

	public Viewpoint() {
		super("Viewpoint");
	}

	/** {@inheritDoc} */
	@Override
	protected final void writeFields(final ArrayList target) {
		// Only add the field Of View if it was not -1
		if (this.fieldOfView != -1) {
			// -1 marks the field of view unset, so it is left out.
			target.add(new VrmlField("fieldOfView", VrmlFieldType.FLOAT,
					Float.valueOf(this.fieldOfView)));
		}
		// jump starts as true, the VRML default, so it is written only when false.
		if (!this.jump) {
			target.add(new VrmlField("jump", VrmlFieldType.BOOL, Boolean.valueOf(
					this.jump)));
		}
		// Position and description are written only when set; unset values keep the VRML defaults.
		if (this.position != null) {
			target.add(new VrmlField("position", VrmlFieldType.VEC3F,
					this.position));
		}

		// The description is only sent if it is set
		if (this.description != null) {
			target.add(new VrmlField("description", VrmlFieldType.STRING,
					this.description));
		}
	}

	/**
	 * Sets the field Of View.
	 * 
	 * @param val
	 *            The new field Of View.
	 */
	public final void setFieldOfView(final float val) {
		this.fieldOfView = val;
	}

	/**
	 * Sets the position.
	 * 
	 * @param val
	 *            The new position.
	 */
	public final void setPosition(final Vector3f val) {
		this.position = val;
	}

	/**
	 * Sets the description.
	 * 
	 * @param val
	 *            The new description.
	 */
	public final void setDescription(final String val) {
		this.description = val;
	}
}
