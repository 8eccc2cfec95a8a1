package gui.threed;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLProfile;

/**
 * Stores OpenGL information regarding the end users OpenGL support.
 */
public final class GlInfo {
	/**
	 * Every value is captured once, in the constructor, and the getters return that snapshot.
	 */
	private final String vendor;
	private final String renderer;
	private final String version;
	private final String extensions;
	private final String defaultProfile;
	private final String minimumProfile;
	private final String maximumProfile;
	private final int maxTextureSize;
	private final boolean supportsGL2;
	private final boolean supportsGL3;
	private final boolean supportsGL4;
	private final boolean supportsGL21;
	private final boolean supportsColorBufferFloat;
	private final boolean supportsDepthTexture;

	/**
	 * Creates a new OpenGL info object based off the provided GL context.
	 *
	 * @param gl The context to use
	 */
	public GlInfo(GL2 gl) {
		// The gl context must be current on the calling thread, because the strings, the texture
		// limit and the extension checks are all read from it.
		vendor = gl.glGetString(GL.GL_VENDOR);
		renderer = gl.glGetString(GL.GL_RENDERER);
		version = gl.glGetString(GL.GL_VERSION);
		extensions = gl.glGetString(GL.GL_EXTENSIONS);
		defaultProfile = GLProfile.getDefault().getName();
		// Passing true favors hardware-accelerated profiles.
		minimumProfile = GLProfile.getMinimum(true).getName();
		maximumProfile = GLProfile.getMaxProgrammable(true).getName();
		// These checks ask GLProfile about the platform in general, not about the context that was
		// passed in.
		supportsGL2 = GLProfile.isAvailable(GLProfile.GL2);
		supportsGL3 = GLProfile.isAvailable(GLProfile.GL3);
		supportsGL4 = GLProfile.isAvailable(GLProfile.GL4);
		// glGetIntegerv writes into an array, so a one-element array at offset 0 receives the
		// value.
		int[] maxSize = new int[1];
		gl.glGetIntegerv(GL.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		maxTextureSize = maxSize[0];
		// JOGL answers GL_VERSION_x_y names from the context version rather than from the
		// extension string.
		supportsGL21 = gl.isExtensionAvailable("GL_VERSION_2_1");
		supportsColorBufferFloat = gl.isExtensionAvailable("GL_ARB_color_buffer_float");
		supportsDepthTexture = gl.isExtensionAvailable("GL_ARB_depth_texture");
	}

	/**
	 * Prints out a brief summary of this info.
	 */
	public final void printSummary() {
		// Written to standard output, one value per line.
		String line = "OpenGL Vendor: " + this.vendor;
		System.out.println(line);
		line = "OpenGL Renderer: " + this.renderer;
		System.out.println(line);
		line = "OpenGL Version: " + this.version;
		System.out.println(line);
		line = "OpenGL Extensions: " + this.extensions;
		System.out.println(line);
		line = "OpenGL Max Texture Size: " + this.maxTextureSize;
		System.out.println(line);
		line = "Supports OpenGL 2: " + this.supportsGL2;
		System.out.println(line);
		line = "Supports OpenGL 2.1: " + this.supportsGL21;
		System.out.println(line);
		line = "Supports OpenGL 3: " + this.supportsGL3;
		System.out.println(line);
		line = "Supports OpenGL 4: " + this.supportsGL4;
		System.out.println(line);
		line = "Default Profile: " + this.defaultProfile;
		System.out.println(line);
		line = "Minimum Profile: " + this.minimumProfile;
		System.out.println(line);
		line = "Maximum Profile: " + this.maximumProfile;
		System.out.println(line);
	}

	/**
	 * Returns whether the platform supports OpenGL version 2.1.
	 *
	 * @return true if the platform supports OpenGL version 2.1
	 */
	public final boolean getSupportsGL21() {
		return this.supportsGL21;
	}

	/**
	 * Returns the maximum texture size supported by the graphics card.
	 *
	 * @return the maximum texture size supported by the graphics card
	 */
	public final int getMaxTextureSize() {
		// The largest width or height, in texels, that a texture may have.
		return this.maxTextureSize;
	}

	/**
	 * @return vendor
	 */
	public final String getVendor() {
		return this.vendor;
	}

	/**
	 * @return renderer
	 */
	public final String getRenderer() {
		return this.renderer;
	}

	/**
	 * @return version
	 */
	public final String getVersion() {
		return this.version;
	}

	/**
	 * @return extensions
	 */
	public final String getExtensions() {
		return this.extensions;
	}

	/**
	 * @return supportsGL2
	 */
	public final boolean getSupportsGL2() {
		return this.supportsGL2;
	}
}
