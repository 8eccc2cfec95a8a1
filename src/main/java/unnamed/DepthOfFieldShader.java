/*
 * Holds the uniform locations of the depth-of-field full-screen pass, built from deferred/dof over
 * the shared vertex stage. setUniforms fixes the sampler units, and the two setters upload the
 * near/far planes and the focus range; like every uniform write they affect only the program in
 * use.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class DepthOfFieldShader extends DeferredShader{
	private int positionTextureLocation, noiseLocation;
	private int focusLocation, outOfFocusLocation, nearFarLocation, focusRangeLocation;

	public DepthOfFieldShader(){
		super("dof");
	}

	@Override
	protected final void bindLocations(final GL2 gl, final int program){
		this.positionTextureLocation = gl.glGetUniformLocation(program, "u_texture_position");
		this.noiseLocation = gl.glGetUniformLocation(program, "u_texture_noise");
		this.focusLocation = gl.glGetUniformLocation(program, "u_texture_focus");
		this.outOfFocusLocation = gl.glGetUniformLocation(program, "u_texture_outOfFocus");
		this.nearFarLocation = gl.glGetUniformLocation(program, "u_nearFar");
		this.focusRangeLocation = gl.glGetUniformLocation(program, "u_focusRange");
	}

	@Override
	public final void setUniforms(final GL2 gl){
		// Units 0 to 3: position, noise, focus and out-of-focus images must be bound to these in
		// this order.
		gl.glUniform1i(this.positionTextureLocation, 0);
		gl.glUniform1i(this.noiseLocation, 1);
		gl.glUniform1i(this.focusLocation, 2);
		gl.glUniform1i(this.outOfFocusLocation, 3);
	}

	public final void setNearFar(final GL2 gl, float near, float far){
		gl.glUniform2f(this.nearFarLocation, near, far);
	}

	public final void setFocusRange(final GL2 gl, float min, float max){
		gl.glUniform2f(this.focusRangeLocation, min, max);
	}
}
