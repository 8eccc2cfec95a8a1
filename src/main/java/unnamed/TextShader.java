package unnamed;

import com.jogamp.opengl.GL2;

/**
 * Text pass that places glyph quads by pixel offsets, which it turns into clip space using the
 * screen size.
 */
public final class TextShader extends ShaderProgram{
	private int texcoordLocation;
	private int screenSizeLocation;

	public TextShader(){
		super("text");
	}

	@Override
	protected final void bindLocations(final GL2 gl, final int program){
		// Texture coordinates are an extra attribute, so they are looked up here and exposed for
		// mesh binding.
		texcoordLocation = gl.glGetAttribLocation(program, "a_vertex_texcoord");
		screenSizeLocation = gl.glGetUniformLocation(program, "u_screen_size");
	}

	@Override
	public final void setUniforms(final GL2 gl){}

	/** Size of the view in pixels, which turns the pixel offsets of the glyph quads into clip space. */
	public final void setScreenSize(final GL2 gl, final int width, final int height){
		gl.glUniform2f(screenSizeLocation, width, height);
	}

	public final int getTexcoordLocation(){
		return texcoordLocation;
	}
}
