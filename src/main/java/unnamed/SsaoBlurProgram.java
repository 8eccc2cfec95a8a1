/*
 * Wraps the blur pass over ambient occlusion: it reads the occlusion texture from unit 0 and depth
 * from unit 1, and lets the caller set an integer blur reach.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class SsaoBlurProgram extends DeferredShader
{			
	private int aoTextureLocation;
	private int depthTextureLocation;
	private int blurReachLocation;
	
	public SsaoBlurProgram() {
		super("ssao_blur");
	}
		
	@Override
	protected final void bindLocations(final GL2 gl, final int program) {			
		aoTextureLocation = gl.glGetUniformLocation(program, "u_texture_ao");
		depthTextureLocation = gl.glGetUniformLocation(program, "u_texture_depth");		
		blurReachLocation = gl.glGetUniformLocation(program, "u_int_blur_reach");
	}	

	/**
	 * Only the samplers are set here; the blur reach keeps its last value in the program until
	 * setBlurReach is called.
	 */
	@Override
	public final void setUniforms(final GL2 gl) {	
		gl.glUniform1i(this.aoTextureLocation, 0);
		gl.glUniform1i(this.depthTextureLocation, 1);
	}		
	
	public final void setBlurReach(final GL2 gl, final int r) {	
		gl.glUniform1i(this.blurReachLocation, r);
	}
}
