/*
 * Shader pass named "posterize": bindLocations looks up u_gamma and u_levels once per program, and
 * applyUniforms uploads the global level count as an int and the two gamma settings as a vec2.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class PosterizeEffect extends ShaderPass {
	
	private int levelsLocation;
	private int gammaLocation;
	
	public PosterizeEffect() {
		super("posterize", 1);
	}
	
	@Override
	protected final void bindLocations(final GL2 gl, final int program) {
		gammaLocation = gl.glGetUniformLocation(program, "u_gamma");
		levelsLocation = gl.glGetUniformLocation(program, "u_levels");
	}
	
	@Override
	protected final void applyUniforms(final GL2 gl) {
		// The settings are read on every apply, so changes take effect on the next pass without
		// binding the locations again.
		final int levels = Settings2.instance.levelsSetting.value;
		gl.glUniform1i(levelsLocation, levels);
		
		final float x = Settings2.instance.gammaXSetting.value;
		final float y = Settings2.instance.gammaYSetting.value;
		gl.glUniform2f(gammaLocation, x, y);
	}
	
}
