package unnamed;

import java.util.ArrayList;

/**
 * The solvent excluded (Connolly) surface: the space a solvent probe sphere rolled over the atoms cannot reach. It is
 * what remains of the solvent accessible volume when every point within the probe radius of the outside of that
 * volume is taken away, worked out on the grid.
 */
public final class SolventExcludedSource extends SurfaceType {

	public SolventExcludedSource(ArrayList atoms) {
		super(atoms);
	}

	@Override
	public final String getName() {
		return "Solvent Excluded";
	}

	@Override
	public final SurfaceType withAtoms(ArrayList atoms) {
		return new SolventExcludedSource(atoms);
	}

	@Override
	public final void update() {
		float probe = this.getProbeRadius();
		float step = this.xRange.getStep();
		int nx = this.dimensions[0], ny = this.dimensions[1], nz = this.dimensions[2];
		float[] accessible = new float[nx * ny * nz];
		for (int k = 0, index = 0; k < nz; k++) {
			for (int j = 0; j < ny; j++) {
				for (int i = 0; i < nx; i++) {
					accessible[index++] = this.distance(this.xRange.getLower() + i * step, this.yRange.getLower() + j * step, this.zRange.getLower() + k * step, probe);
				}
			}
		}
		// the distance to the nearest sample outside the accessible volume, searched within the probe radius
		int reach = (int) Math.ceil(probe / step);
		this.results = new float[accessible.length];
		for (int k = 0, index = 0; k < nz; k++) {
			for (int j = 0; j < ny; j++) {
				for (int i = 0; i < nx; i++, index++) {
					if (accessible[index] >= 0) {
						this.results[index] = probe;
					} else if (accessible[index] <= -probe) {
						this.results[index] = probe + accessible[index];
					} else {
						float nearest = probe + step;
						for (int c = Math.max(0, k - reach); c <= Math.min(nz - 1, k + reach); c++) {
							for (int b = Math.max(0, j - reach); b <= Math.min(ny - 1, j + reach); b++) {
								for (int a = Math.max(0, i - reach); a <= Math.min(nx - 1, i + reach); a++) {
									if (accessible[a + nx * (b + ny * c)] >= 0) {
										nearest = Math.min(nearest, step * (float) Math.sqrt((a - i) * (a - i) + (b - j) * (b - j) + (c - k) * (c - k)));
									}
								}
							}
						}
						this.results[index] = probe - nearest;
					}
				}
			}
		}
	}

	@Override
	public final float value(float x, float y, float z) {
		return this.interpolate(this.results, x, y, z);
	}
}
