/*
 * Loads an image from the classpath folder /materials/images/textures/ when constructed, and
 * uploads its raw pixel bytes to an OpenGL 2D texture each time it is bound. bind always asks for
 * nearest filtering. uploadWithFilter creates the texture name once, sets repeat wrapping and the
 * filter, passes the raster bytes through flipRgbaBytes into a direct buffer, uploads them as RGBA
 * unsigned bytes, and finally unbinds the texture.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

public final class FileTexture extends Texture {
	private final BufferedImage image;
	private final String fileName;

	public FileTexture(String n) {
		super();

		this.fileName = n;

		BufferedImage image;

		// If reading fails with an IOException, the stack trace is printed and image stays null,
		// so the constructor still completes.
		try {
			image = ImageIO.read(this.getClass().getResource(
					"/materials/images/textures/" + n));
		} catch (IOException e) {
			image = null;

			e.printStackTrace();
		}

		this.image = image;
	}

	public final void bind(GL2 gl) {
		uploadWithFilter(gl, GL2.GL_NEAREST);
	}

	public final void uploadWithFilter(GL2 gl, int filter) {
		// The texture name is generated only on the first upload; later calls reuse the same
		// textureId and replace its pixels.
		if (!isCreated()) {
			int[] r = new int[1];

			gl.glGenTextures(1, r, 0);

			this.textureId = r[0];
		}

		gl.glActiveTexture(GL2.GL_TEXTURE0);
		gl.glBindTexture(GL2.GL_TEXTURE_2D, textureId);

		gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_WRAP_S,
				GL2.GL_REPEAT);
		gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_WRAP_T,
				GL2.GL_REPEAT);

		gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_MIN_FILTER, filter);
		gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_MAG_FILTER, filter);

		// The cast requires a byte-backed raster, and GL reads width × height × 4 bytes, so a
		// 64×64 image needs 16384 bytes.
		byte[] pixelData = flipRgbaBytes(((DataBufferByte) image.getRaster()
				.getDataBuffer()).getData());

		ByteBuffer rgbaBuffer = ByteBuffer.allocateDirect(pixelData.length);
		rgbaBuffer.order(ByteOrder.nativeOrder());

		rgbaBuffer.put(pixelData, 0, pixelData.length);
		// rewind moves the position back to 0 after put, so GL reads from the first byte.
		rgbaBuffer.rewind();

		gl.glTexImage2D(GL2.GL_TEXTURE_2D, 0, GL2.GL_RGBA, image.getWidth(),
				image.getHeight(), 0, GL2.GL_RGBA, GL2.GL_UNSIGNED_BYTE,
				rgbaBuffer);

		// Unbinding leaves no texture bound on unit 0 after the upload.
		gl.glBindTexture(GL2.GL_TEXTURE_2D, 0);
	}

	@Override
	public final BufferedImage getImage() {
		return image;
	}

	@Override
	public final String toString() {
		return "From file: " + fileName;
	}
}
