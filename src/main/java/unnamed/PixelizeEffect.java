/*
 * Shader pass named "pixelize": bindLocations looks up u_pixel_size in the program, and
 * applyUniforms uploads the global pixel size setting there as an integer.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class PixelizeEffect extends ShaderPass {
	
	private int pixelSizeLocation;
	
	public PixelizeEffect() {
		super("pixelize", 1);
	}
	
	@Override
	protected final void bindLocations(final GL2 gl, final int program) {
		pixelSizeLocation = gl.glGetUniformLocation(program, "u_pixel_size");
	}
	
	@Override
	protected final void applyUniforms(final GL2 gl) {
		final int pixel = Settings2.instance.pixelSizeSetting.value;
		
		gl.glUniform1i(pixelSizeLocation, pixel);
	}
	
}
