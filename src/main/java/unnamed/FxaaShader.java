/*
 * Configures the FXAA full-screen pass from deferred/fxaa: the image to smooth is read from
 * texture unit 0, and six setters push edge thresholds, search settings and subpixel limits as
 * single floats or one int. Setters write to whichever program is current, so call use first; none
 * of them are sent by setUniforms, which only fixes the sampler unit.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class FxaaShader extends DeferredShader{
	private int edgeThresholdMaxLocation, edgeThresholdMinLocation;
	private int searchStepsLocation, searchThresholdLocation;
	private int subpixCapLocation, subpixTrimLocation;
	private int textureLocation;

	public FxaaShader(){
		super("fxaa");
	}

	@Override
	protected final void bindLocations(final GL2 gl, final int program){
		this.edgeThresholdMaxLocation = gl.glGetUniformLocation(program, "u_edge_threshold_max");
		this.edgeThresholdMinLocation = gl.glGetUniformLocation(program, "u_edge_threshold_min");
		this.searchStepsLocation = gl.glGetUniformLocation(program, "u_search_steps");
		this.searchThresholdLocation = gl.glGetUniformLocation(program, "u_search_threshold");
		this.subpixCapLocation = gl.glGetUniformLocation(program, "u_subpix_cap");
		this.subpixTrimLocation = gl.glGetUniformLocation(program, "u_subpix_trim");
		this.textureLocation = gl.glGetUniformLocation(program, "u_texture");
	}

	@Override
	public final void setUniforms(final GL2 gl){
		gl.glUniform1i(this.textureLocation, 0);
	}

	public final void setEdgeThresholdMax(final GL2 gl, float value){
		gl.glUniform1f(this.edgeThresholdMaxLocation, value);
	}

	public final void setEdgeThresholdMin(final GL2 gl, float value){
		gl.glUniform1f(this.edgeThresholdMinLocation, value);
	}

	/**
	 * Search steps is the one integer uniform; the other tuning values are floats.
	 */
	public final void setSearchSteps(final GL2 gl, int value){
		gl.glUniform1i(this.searchStepsLocation, value);
	}

	public final void setSearchThreshold(final GL2 gl, float value){
		gl.glUniform1f(this.searchThresholdLocation, value);
	}

	public final void setSubpixCap(final GL2 gl, float value){
		gl.glUniform1f(this.subpixCapLocation, value);
	}

	public final void setSubpixTrim(final GL2 gl, float value){
		gl.glUniform1f(this.subpixTrimLocation, value);
	}
}
