package unnamed;

import static com.jogamp.opengl.GL2.*;

import com.jogamp.opengl.GL2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

/**
 * Wrapper class for 3D volume textures
 */
public abstract class VolumeTexture {

	/**
	 * Level n gives scale 2^(n-1), e.g. level 4 gives 8; level 1 or lower gives 1. Noise is marked
	 * dirty only when the level changes.
	 */
	public static void setLevel(int level) {
		if (VolumeTexture.level != level) {
			VolumeTexture.level = level;
			scale = 1.0f;
			for (int i = 1; i < level; i++) {
				scale *= 2.0f;
			}
			dirty = true;
		}
	}

	/**
	 * Scale defines how many cells wide each "chunk" should be. This ultimately
	 * determines the scale of features in the texture. Should be a power of 2.
	 */
	protected static float scale = 1.0f;
	/**
	 * Level, noise grid and noise cache are static, so all textures share them whatever their
	 * size.
	 */
	private static int level = 1;
	/**
	 * Unscaled random noise grid. This noise later gets interpolated, blended,
	 * and stretched to fill the entire texture.
	 */
	private static float[][][] noiseGrid;
	private static boolean dirty = true;
	protected static float[][][] cachedNoise;
	/**
	 * A fixed seed gives the same noise on every run.
	 */
	private static long seed = 98372465L;
	protected final float[][][] values;
	protected final int size; // edge length of the cubic texture
	/**
	 * -1 means not yet uploaded.
	 */
	private int textureId = -1;

	public VolumeTexture(int size) {
		this.size = size;
		values = new float[size][size][size];
		generate();
	}

	protected abstract void generate();

	public final boolean isUploaded() {
		if (textureId != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Generates the raw noise grid on first use
	 *
	 * @return
	 * The shared 256x256x256 grid; only the first size cells along each axis
	 * are filled.
	 */
	public final float[][][] getNoiseGrid() {
		if (noiseGrid == null) {
			// Size must not exceed 256, or the fill below runs out of bounds.
			noiseGrid = new float[256][256][256];
			final Random random = new Random(seed);
			for (int i = 0; i < size; i++) {
				for (int j = 0; j < size; j++) {
					for (int k = 0; k < size; k++) {
						noiseGrid[i][j][k] = random.nextFloat();
					}
				}
			}
		}
		return noiseGrid;
	}

	/**
	 * Returns the shared noise summed over all octaves from scale down to 1.
	 * It is recomputed when the level or the size changes.
	 */
	public final float[][][] getNoise() {
		// The cache is rebuilt whenever a texture of another size asks for it.
		if (cachedNoise == null || cachedNoise.length != size) {
			cachedNoise = new float[size][size][size];
			dirty = true;
		}

		if (dirty) {
			// noise2 is reused across octaves without clearing. fillOctave writes every cell when
			// size is a multiple of the octave scale.
			final float[][][] noise2 = new float[size][size][size];
			// Octaves run scale, scale/2, ..., 1, e.g. 8, 4, 2, 1; the 0.9 bound stops after 1.
			// Each octave is weighted by its scale, so coarse octaves dominate.
			fillOctave(cachedNoise, (int) scale);
			for (float currentScale = scale / 2; currentScale >= 0.9; currentScale /= 2.0f) {
				fillOctave(noise2, (int) currentScale);
				for (int i = 0; i < size; i++) {
					for (int j = 0; j < size; j++) {
						for (int k = 0; k < size; k++) {
							cachedNoise[i][j][k] += noise2[i][j][k];
						}
					}
				}
			}
			dirty = false;
		}
		return cachedNoise;
	}

	/**
	 * Uploads a copy of this texture to the GPU
	 */
	public final void upload(GL2 gl) {
		// The texture name is generated only on the first upload; later uploads overwrite the same
		// texture.
		final boolean created = !isUploaded();
		if (created) {
			int[] textureID = new int[1];
			gl.glGenTextures(1, textureID, 0);
			textureId = textureID[0];
		}
		gl.glActiveTexture(GL_TEXTURE0);
		gl.glBindTexture(GL_TEXTURE_3D, textureId);
		gl.glTexParameteri(GL_TEXTURE_3D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);

		// for each pixel in the image:
		ByteBuffer buffer = ByteBuffer.allocateDirect(size * size * size);
		buffer.order(ByteOrder.nativeOrder());

		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				for (int k = 0; k < size; k++) {
					// write the pixel data
					buffer.put((byte) (Math.round(values[i][j][k] * 255.0)));
				}
			}
		}
		// Rewound so GL reads from the first byte.
		buffer.rewind();

		// Storage is allocated once, and later uploads only replace the contents. Full upload mode
		// instead re-specifies the whole image each time.
		if (created && !DebugFlags.fullTextureUpload) {
			gl.glTexStorage3D(GL_TEXTURE_3D, 1, GL_R8, size, size, size);
		}
		if (DebugFlags.fullTextureUpload) {
			gl.glTexImage3D(GL_TEXTURE_3D, 0, GL_RED, size, size, size, 0, GL_RED, GL_UNSIGNED_BYTE, buffer);
		} else {
			gl.glTexSubImage3D(GL_TEXTURE_3D, 0, 0, 0, 0, size, size, size, GL_RED, GL_UNSIGNED_BYTE, buffer);
		}
		// Leaves no 3D texture bound; bind must be called before drawing.
		gl.glBindTexture(GL_TEXTURE_3D, 0);
	}

	/**
	 * Fills the given array with one octave of noise. The noise grid is
	 * sampled every octaveScale cells and scaled by octaveScale, then the cells
	 * in between are linearly interpolated along X, Y and Z, wrapping around at
	 * the end. If octaveScale is not smaller than the texture size, the array
	 * is cleared.
	 *
	 * @param noise
	 * the array to fill
	 * @param octaveScale
	 * the distance between sampled cells
	 */
	private void fillOctave(final float[][][] noise, int octaveScale) {
		// The grid is created lazily, filled up to this texture's size.
		if (noiseGrid == null) {
			getNoiseGrid();
		}

		// octave is too coarse for this texture: it contributes nothing
		if (octaveScale >= size) {

			for (int x = 0; x < size; x++) {
				for (int y = 0; y < size; y++) {
					for (int z = 0; z < size; z++) {
						noise[x][y][z] = 0.0f;
					}
				}
			}

			return;
		}

		// E.g. octave scale 4 gives fractions 0.25, 0.5, 0.75.
		float stepSize = 1.0f / (float) octaveScale;

		// copy every octaveScale-th cell from the noise grid, scaled by octaveScale
		int src_limit = size / octaveScale;
		for (int src_x = 0; src_x < src_limit; src_x++) {
			int xoff = src_x * octaveScale;
			for (int src_y = 0; src_y < src_limit; src_y++) {
				int yoff = src_y * octaveScale;
				for (int src_z = 0; src_z < src_limit; src_z++) {
					int zoff = src_z * octaveScale;
					noise[xoff][yoff][zoff] = noiseGrid[src_x][src_y][src_z] * octaveScale;
				}
			}
		}

		// Fill spaces with values.
		// Interpolate value from the source cells. Each octaveScale by octaveScale
		// block of output cells is linearly interpolated between the points at
		// each corner.

		// Fill along the X axis first.
		// for all cells in the block:
		for (int step = 1; step < octaveScale; step++) {
			// fractional amount
			float frac = step * stepSize;
			// linear weights
			float frac_1 = 1.0f - frac;

			// for all cells we find in the grid:
			for (int base_x = 0; base_x < src_limit; base_x++) {
				// stretch cell coords:
				int xoff_step = base_x * octaveScale + step;
				int xoff_base = base_x * octaveScale;

				// end case
				int xoff_next = 0; // wrap around at end
				// The last block blends toward cell 0 so the texture tiles. E.g. size 64 at octave
				// 8: cells 57..63 blend from 56 toward 0.
				if (base_x + 1 != src_limit) {
					xoff_next = (base_x * octaveScale) + octaveScale;
				}

				// for every sampled cell in the Y-Z plane:
				for (int src_y = 0; src_y < src_limit; src_y++) {
					int yoff = src_y * octaveScale;
					for (int src_z = 0; src_z < src_limit; src_z++) {
						int zoff = src_z * octaveScale;

						// create the interpolated cell value at the
						// cell offset:
						noise[xoff_step][yoff][zoff] =
										(noise[xoff_base][yoff][zoff] * frac_1) + (noise[xoff_next][yoff][zoff] * frac);
					}
				}
			}
		}

		// Now fill along the Y axis.
		// for all cells in the block:
		for (int step = 1; step < octaveScale; step++) {
			// fractional amount
			float frac = step * stepSize;
			// linear weights
			float frac_1 = 1.0f - frac;

			// for all cells we find in the grid:
			for (int base_y = 0; base_y < src_limit; base_y++) {
				// stretch cell coords:
				int yoff_base = base_y * octaveScale;
				int yoff_next = 0; // wrap at end
				// detect end case
				if (base_y + 1 != src_limit) {
					yoff_next = (base_y * octaveScale) + octaveScale;
				}
				int yoff_step = base_y * octaveScale + step;

				// for every cell along the X axis at the sampled Z:
				for (int src_x = 0; src_x < size; src_x++) {
					for (int src_z = 0; src_z < src_limit; src_z++) {
						int zoff = src_z * octaveScale;

						// create the interpolated cell value at the
						// cell offset:
						noise[src_x][yoff_step][zoff] =
										(noise[src_x][yoff_base][zoff] * frac_1) + (noise[src_x][yoff_next][zoff] * frac);
					}
				}
			}
		}

		// Now fill along the Z axis.
		// for all cells in the block:
		for (int step = 1; step < octaveScale; step++) {
			// fractional amount
			float frac = step * stepSize;
			// linear weights
			float frac_1 = 1.0f - frac;

			// for all cells we find in the grid:
			for (int base_z = 0; base_z < src_limit; base_z++) {
				// stretch cell coords:
				int zoff_base = base_z * octaveScale;
				int zoff_next = 0; // wrap around at end

				// end case
				if (base_z + 1 != src_limit) {
					zoff_next = (base_z * octaveScale) + octaveScale;
				}
				int zoff_step = base_z * octaveScale + step;

				// for every cell in the X-Y plane:
				for (int src_x = 0; src_x < size; src_x++) {
					for (int src_y = 0; src_y < size; src_y++) {
						// create the interpolated cell value at the
						// cell offset:
						noise[src_x][src_y][zoff_step] =
										(noise[src_x][src_y][zoff_base] * frac_1) + (noise[src_x][src_y][zoff_next] * frac);
					}
				}
			}
		}
	}

	/**
	 * Binds this texture to the active texture unit on the GPU
	 */
	public final void bind(GL2 gl) {
		gl.glBindTexture(GL_TEXTURE_3D, textureId);
	}

	/**
	 * Unbinds any 3D texture from the active texture unit on the GPU
	 */
	public static void unbind(GL2 gl) {
		gl.glBindTexture(GL_TEXTURE_3D, 0);
	}

}
