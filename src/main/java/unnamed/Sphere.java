package unnamed;

import java.util.ArrayList;

/**
 * A Sphere node with an optional {@link #radius} field.
 * 
 */
public final class Sphere extends VrmlNode {
	/** The radius. */
	private float radius = -1;

	public Sphere() {
		super("Sphere");
	}

	/** {@inheritDoc} */
	@Override
	protected final void writeFields(final ArrayList target) {
		// -1 marks the radius unset; an unset sphere keeps the VRML default radius.
		if (this.radius != -1) {
			target.add(new VrmlField("radius", VrmlFieldType.FLOAT,
					Float.valueOf(this.radius)));
		}
	}

	public final void setRadius(final float val) {
		this.radius = val;
	}
}
