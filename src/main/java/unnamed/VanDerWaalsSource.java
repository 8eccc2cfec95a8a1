package unnamed;

import java.util.ArrayList;

/**
 * The van der Waals surface: the outside of the union of the atoms' van der Waals spheres.
 */
public final class VanDerWaalsSource extends SurfaceType {

	public VanDerWaalsSource(ArrayList atoms) {
		super(atoms);
	}

	@Override
	public final String getName() {
		return "van der Waals";
	}

	@Override
	public final SurfaceType withAtoms(ArrayList atoms) {
		return new VanDerWaalsSource(atoms);
	}

	@Override
	public final float value(float x, float y, float z) {
		return this.distance(x, y, z, 0);
	}
}
