package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;

/**
 * Deferred lighting pass that combines the position, color, fog, SSAO and
 * outline textures.
 */
public final class LightingShader2 extends DeferredShader{
	/** Locations of various uniform elements. */
	private int positionTextureLocation, colorTextureLocation, fogTextureLocation, ssaoTextureLocation, outlineTextureLocation;
	/**
	 * Outline color is a vec3 uniform, set separately from the samplers.
	 */
	private int outlineColorLocation;

	public LightingShader2(){
		super("lighting");
	}

	@Override
	protected final void bindLocations(final GL2 gl, final int program){
		this.positionTextureLocation = gl.glGetUniformLocation(program, "u_texture_position");
		this.colorTextureLocation    = gl.glGetUniformLocation(program, "u_texture_color");
		this.fogTextureLocation      = gl.glGetUniformLocation(program, "u_texture_fog");
		this.ssaoTextureLocation     = gl.glGetUniformLocation(program, "u_texture_ssao");
		this.outlineTextureLocation = gl.glGetUniformLocation(program, "u_texture_outline");
		this.outlineColorLocation   = gl.glGetUniformLocation(program, "u_outline_color");
	}

	@Override
	public final void setUniforms(final GL2 gl){
		// Units 0 to 4 hold position, color, fog, SSAO and outline. Callers must bind the textures
		// in this order.
		gl.glUniform1i(this.positionTextureLocation, 0);
		gl.glUniform1i(this.colorTextureLocation, 1);
		gl.glUniform1i(this.fogTextureLocation, 2);
		gl.glUniform1i(this.ssaoTextureLocation, 3);
		gl.glUniform1i(this.outlineTextureLocation, 4);
	}

	/**
	 * Sets the color of the outline.
	 * 
	 * @param gl OpenGL handler.
	 * @param color color to set.
	 */
	public final void setOutlineColor(GL2 gl, Color color){
		// Only the RGB part is uploaded, and a null color becomes white.
		uploadColor(gl, this.outlineColorLocation, color);
	}
}
