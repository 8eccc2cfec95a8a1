package unnamed;

import java.util.ArrayList;

/**
 * The solvent accessible surface (Lee and Richards): where the centre of a solvent probe sphere rolled over the
 * atoms goes, that is the union of the van der Waals spheres widened by the probe radius.
 */
public final class SolventAccessibleSource extends SurfaceType {

	public SolventAccessibleSource(ArrayList atoms) {
		super(atoms);
	}

	@Override
	public final String getName() {
		return "Solvent Accessible";
	}

	@Override
	public final SurfaceType withAtoms(ArrayList atoms) {
		return new SolventAccessibleSource(atoms);
	}

	@Override
	public final float value(float x, float y, float z) {
		return this.distance(x, y, z, this.getProbeRadius());
	}
}
