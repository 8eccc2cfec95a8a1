/*
 * Holds the uniform locations of the fog full-screen pass, loaded from deferred/fog over the
 * shared vertex stage.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class FogShader extends DeferredShader{
	private int positionTextureLocation, smokeTextureLocation;
	private int colorLocation3, backgroundColorLocation, rangeLocation, nearFarLocation, gammaLocation;

	public FogShader(){
		super("fog");
	}

	@Override
	protected final void bindLocations(final GL2 gl, final int program){
		this.positionTextureLocation = gl.glGetUniformLocation(program, "u_texture_position");
		this.smokeTextureLocation = gl.glGetUniformLocation(program, "u_texture_smoke");
		this.colorLocation3 = gl.glGetUniformLocation(program, "u_color");
		this.backgroundColorLocation = gl.glGetUniformLocation(program, "u_colorBackground");
		this.rangeLocation = gl.glGetUniformLocation(program, "u_range");
		this.nearFarLocation = gl.glGetUniformLocation(program, "u_nearFar");
		this.gammaLocation = gl.glGetUniformLocation(program, "u_gamma");
	}

	@Override
	public final void setUniforms(final GL2 gl){
		// Position texture is read from unit 0 and smoke from unit 1, so the caller must bind them
		// there before drawing.
		gl.glUniform1i(this.positionTextureLocation, 0);
		gl.glUniform1i(this.smokeTextureLocation, 1);
	}
}
