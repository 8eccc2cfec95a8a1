/*
 * Generates two sets of random data from one seeded Random that every instance shares.
 * generatePoints builds and caches pc points in the half-space z ≥ 0, scaled so that later points
 * lie farther from the origin. createTexture uploads, once, a 4×4 float RGB texture of random unit
 * vectors in the xy-plane. Because the Random is static, the values each call gets depend on how
 * many values earlier calls used.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;
import java.util.Random;

public final class NoiseTexture extends Texture {
	private static final Random random = new Random(3842);

	private float[] pts;

	public final void generatePoints(int pc) {
		// A cached array of the same size is returned unchanged; any other count builds a new
		// array and uses up further random values.
		if ((pts != null) && (pts.length == (pc * 3))) {
			return;
		}

		float[] np = new float[pc * 3];

		for (int i = 0; i < pc; i++) {
			float x;
			float y;
			float z;

			float rl;

			x = (random.nextFloat() * 2) - 1;
			y = (random.nextFloat() * 2) - 1;
			// z is taken from [0, 1), not [-1, 1), so every point has z ≥ 0.
			z = random.nextFloat();

			// Dividing by the length puts the direction on the unit sphere before the scale factor
			// is applied.
			rl = (float) Math.sqrt((x * x) + (y * y) + (z * z));

			x /= rl;
			y /= rl;
			z /= rl;

			float sf = i / (float) pc;

			// sf grows quadratically from 0.1. For pc = 4, i = 0 gives 0.1, i = 2 gives
			// 0.25·0.9+0.1 = 0.325, and i = 3 gives 0.60625.
			sf = (sf * sf * 0.9f) + 0.1f;

			x *= sf;
			y *= sf;
			z *= sf;

			np[(i * 3) + 0] = x;
			np[(i * 3) + 1] = y;
			np[(i * 3) + 2] = z;
		}

		pts = np;
	}

	public final void createTexture(GL2 gl) {
		// After the first call the texture is kept, so the random vectors are drawn only once per
		// instance.
		if (isCreated()) {
			return;
		}

		// The array holds 16 texels × 3 floats for a 4×4 RGB image.
		float[] rd = new float[4 * 4 * 3];

		for (int i = 0; i < 16; i++) {
			float x = (random.nextFloat() * 2) - 1;
			float y = (random.nextFloat() * 2) - 1;

			float l = (float) Math.sqrt((x * x) + (y * y));

			x /= l;
			y /= l;

			rd[(i * 3) + 0] = x;
			rd[(i * 3) + 1] = y;
			// z is 0 and (x, y) is normalised, so each texel holds a unit vector in the xy-plane.
			rd[(i * 3) + 2] = 0;
		}

		int[] r = new int[1];

		gl.glGenTextures(1, r, 0);

		this.textureId = r[0];

		gl.glActiveTexture(GL2.GL_TEXTURE0);
		gl.glBindTexture(GL2.GL_TEXTURE_2D, textureId);

		gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_WRAP_S,
				GL2.GL_REPEAT);
		gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_WRAP_T,
				GL2.GL_REPEAT);

		gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_MIN_FILTER,
				GL2.GL_NEAREST);
		gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_MAG_FILTER,
				GL2.GL_NEAREST);

		FloatBuffer rgbaBuffer = FloatBuffer.allocate(rd.length);

		rgbaBuffer.put(rd, 0, rd.length);
		rgbaBuffer.rewind();

		// With GL_REPEAT wrapping, texture coordinates outside [0, 1] repeat the 4×4 pattern.
		gl.glTexImage2D(GL2.GL_TEXTURE_2D, 0, GL2.GL_RGB, 4, 4, 0, GL2.GL_RGB,
				GL2.GL_FLOAT, rgbaBuffer);

		gl.glBindTexture(GL2.GL_TEXTURE_2D, 0);
	}

	public final float[] getPoints() {
		return pts;
	}

	@Override
	public final BufferedImage getImage() {
		return null;
	}
}
