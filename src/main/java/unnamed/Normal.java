package unnamed;

import java.util.ArrayList;

/**
 * A Normal node that allows a normal vector to be assigned.
 * 
 */
public final class Normal extends VrmlNode {
	/** The vector. */
	private ArrayList vector;

	public Normal() {
		super("Normal");
	}

	@Override
	protected final void writeFields(final ArrayList target) {
		// Normals that are not set will not be written
		if (this.vector != null) {
			// The caller's list is kept and turned into an array only when written, so later edits
			// to it show in the output.
			target.add(new VrmlField("vector", VrmlFieldType.VEC3F, this.vector
					.toArray()));
		}
	}

	/**
	 * Sets the vector.
	 * 
	 * @param v
	 *            The new vector.
	 */
	public final void setVector(final ArrayList v) {
		this.vector = v;
	}
}
