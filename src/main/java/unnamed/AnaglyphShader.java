/*
 * Wraps the anaglyph program, pairing the shared pass vertex shader with the anaglyph fragment
 * shader, and exposes its mode switches as integer uniforms. As glUniform writes to the program
 * currently in use, each setter must follow use.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class AnaglyphShader extends ShaderProgram{
	private int leftTextureLocation, rightTextureLocation;
	private int eyeLocation, typeLocation, flipLocation, duboisLocation;

	public AnaglyphShader(){
		super("pass/shared", "anaglyph/anaglyph");
	}

	@Override
	protected final void bindLocations(final GL2 gl, final int program){
		this.leftTextureLocation  = gl.glGetUniformLocation(program, "u_texture_left");
		this.rightTextureLocation = gl.glGetUniformLocation(program, "u_texture_right");
		this.eyeLocation = gl.glGetUniformLocation(program, "u_eye");
		this.typeLocation = gl.glGetUniformLocation(program, "u_type");
		this.flipLocation = gl.glGetUniformLocation(program, "u_flip");
		this.duboisLocation = gl.glGetUniformLocation(program, "u_dubois");
	}

	@Override
	public final void setUniforms(final GL2 gl){
		// Sampler units fixed at 0 for the left image and 1 for the right; the renderer binds its
		// textures to match.
		gl.glUniform1i(this.leftTextureLocation, 0);
		gl.glUniform1i(this.rightTextureLocation, 1);
	}

	public final void setEye(final GL2 gl, int value){
		gl.glUniform1i(this.eyeLocation, value);
	}

	public final void setType(final GL2 gl, int value){
		gl.glUniform1i(this.typeLocation, value);
	}

	public final void setFlip(final GL2 gl, boolean value){
		// Booleans go up as 1 or 0.
		gl.glUniform1i(this.flipLocation, value ? 1 : 0);
	}

	public final void setDubois(final GL2 gl, boolean value){
		gl.glUniform1i(this.duboisLocation, value ? 1 : 0);
	}
}
