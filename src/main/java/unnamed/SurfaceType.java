package unnamed;

import java.util.ArrayList;

/**
 * A molecular surface around a set of atoms, as a field sampled on a grid around them: negative inside the surface,
 * positive outside. The grid divides the smallest side of the atoms' box (widened by the largest radius and the
 * probe) into the resolution's number of parts.
 */
public abstract class SurfaceType extends ScalarField {
	private final ArrayList atoms;
	private int resolution = Settings2.instance.surfaceResolution.value;
	private float probeRadius = Settings2.instance.probeRadius.value;
	/** The positions and the van der Waals radii of the atoms. */
	protected float[][] spheres;

	/**
	 * @param atoms the atoms enclosed, none for a surface type offered in a menu
	 */
	protected SurfaceType(ArrayList atoms) {
		this.atoms = atoms;
	}

	/**
	 * @return the name of the kind of surface
	 */
	public abstract String getName();

	/**
	 * @return a surface of the same kind around other atoms
	 */
	public abstract SurfaceType withAtoms(ArrayList atoms);

	public final ArrayList getAtoms() {
		return this.atoms;
	}

	public final void setResolution(int resolution) {
		this.resolution = resolution;
		this.build();
	}

	public final void setProbeRadius(float probeRadius) {
		this.probeRadius = probeRadius;
		this.build();
	}

	protected final float getProbeRadius() {
		return this.probeRadius;
	}

	/**
	 * @return the distance from a point to the nearest sphere surface, each sphere widened by the given amount
	 */
	protected final float distance(float x, float y, float z, float widening) {
		float nearest = Float.POSITIVE_INFINITY;
		for (float[] sphere : this.spheres) {
			float dx = x - sphere[0], dy = y - sphere[1], dz = z - sphere[2];
			nearest = Math.min(nearest, (float) Math.sqrt(dx * dx + dy * dy + dz * dz) - sphere[3] - widening);
		}
		return nearest;
	}

	private void build() {
		if (this.atoms == null || this.atoms.isEmpty()) {
			return;
		}
		this.spheres = new float[this.atoms.size()][];
		float[] bounds = { Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY,
				Float.NEGATIVE_INFINITY };
		float margin = 0;
		for (int i = 0; i < this.spheres.length; i++) {
			Atom2 atom = (Atom2) this.atoms.get(i);
			Element2 element = (Element2) AtomTypes.types.get(atom.getElement());
			float radius = element == null || element.getRadii().getVanDerWaals().getAmount() == null ? 1
					: ((Double) element.getRadii().getVanDerWaals().getAmount().getValue()).floatValue();
			float[] position = { atom.getPosition().x, atom.getPosition().y, atom.getPosition().z };
			this.spheres[i] = new float[] { position[0], position[1], position[2], radius };
			margin = Math.max(margin, radius);
			for (int axis = 0; axis < 3; axis++) {
				bounds[axis * 2] = Math.min(bounds[axis * 2], position[axis]);
				bounds[axis * 2 + 1] = Math.max(bounds[axis * 2 + 1], position[axis]);
			}
		}
		margin += this.probeRadius + 1;
		for (int axis = 0; axis < 3; axis++) {
			bounds[axis * 2] -= margin;
			bounds[axis * 2 + 1] += margin;
		}
		this.setBounds(bounds, this.resolution);
		this.update();
	}
}
