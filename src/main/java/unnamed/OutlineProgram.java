/*
 * Wraps the outline shader: it looks up ten uniform locations once the program is linked, then
 * exposes setters that push values to them. setUniforms ties the four texture samplers to fixed
 * units 0 to 3, so the caller must bind the normal, depth, position and noise textures to those
 * units. Every setter writes to the program that is current, so it must run after bindLocations
 * and while this program is in use.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class OutlineProgram extends DeferredShader
{		
	private int normalTextureLocation;
	private int depthTextureLocation;
	private int positionTextureLocation;
	private int noiseTextureLocation;
	private int artisticParamLocation;
	private int traceParamLocation;
	private int nearFarLocation;
	private int thicknessLocation;
	private int noiseScaleLocation;
	private int typeLocation;
	
	public OutlineProgram() 
	{
		super("outline");
	}
		
	/**
	 * A name the shader does not use yields location -1, and later glUniform calls on -1 are
	 * silently ignored rather than failing.
	 */
	@Override
	protected final void bindLocations(final GL2 gl, final int program) {			
		this.normalTextureLocation = gl.glGetUniformLocation(program, "u_texture_normal");
		this.depthTextureLocation = gl.glGetUniformLocation(program, "u_texture_depth");
		this.positionTextureLocation = gl.glGetUniformLocation(program, "u_texture_position");
		this.noiseTextureLocation = gl.glGetUniformLocation(program, "u_texture_noise");
		this.artisticParamLocation = gl.glGetUniformLocation(program, "u_param_artistic");
		this.traceParamLocation = gl.glGetUniformLocation(program, "u_param_trace");
		this.nearFarLocation = gl.glGetUniformLocation(program, "u_nearFar");
		this.thicknessLocation = gl.glGetUniformLocation(program, "u_thickness");
		this.noiseScaleLocation = gl.glGetUniformLocation(program, "u_noise_scale");
		this.typeLocation = gl.glGetUniformLocation(program, "u_type");
	}	

	@Override
	public final void setUniforms(final GL2 gl) {	
		//Texture(s)
		gl.glUniform1i(this.normalTextureLocation, 0);
		gl.glUniform1i(this.depthTextureLocation, 1);
		gl.glUniform1i(this.positionTextureLocation, 2);
		gl.glUniform1i(this.noiseTextureLocation, 3);
	}		
	
	/**
	 * The four floats go to one vec4 uniform in the order a, b, c, d.
	 */
	public final void setArtisticParams(final GL2 gl, final float a, final float b, final float c, final float d) {	
		gl.glUniform4f(this.artisticParamLocation, a, b, c, d);
	}	
	
	public final void setTraceParams(final GL2 gl, final float strength, final float smooth) {	
		gl.glUniform2f(this.traceParamLocation, strength, smooth);
	}
	
	public final void setThickness(final GL2 gl, final float r) {	
		gl.glUniform1f(this.thicknessLocation, r);		
	}
	
	/**
	 * Near and far are packed into one vec2 uniform, near first.
	 */
	public final void setNearFar(final GL2 gl, final float near, final float far) {	
		gl.glUniform2f(this.nearFarLocation, near, far);
	}	
	
	public final void setNoiseScale(final GL2 gl, final float r) {
		gl.glUniform1f(this.noiseScaleLocation, r);		
	}
	
	public final void setType(final GL2 gl, final int type) {	
		gl.glUniform1i(this.typeLocation, type);
	}	
}
