package unnamed;

import com.jogamp.opengl.GL2;

public final class TextShader extends ShaderProgram{
	private int texcoordLocation;

	public TextShader(){
		super("text");
	}

	@Override
	protected final void bindLocations(final GL2 gl, final int program){
		texcoordLocation = gl.glGetAttribLocation(program, "a_vertex_texcoord");
	}

	@Override
	public final void setUniforms(final GL2 gl){}

	public final int getTexcoordLocation(){
		return texcoordLocation;
	}
}
