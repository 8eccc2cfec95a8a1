package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.charset.Charset;

import org.ojalgo.matrix.store.MatrixStore;

import gui.threed.MoleculeCanvas;

/**
 * Reads the shader sources when constructed, from materials/shaders/<name>.vp and .fp, each
 * prefixed with a shared header. Compiling is left to create(), which needs a current GL context.
 */
public abstract class ShaderProgram{
	private static boolean headersLoaded = false;
	private static String vertexHeader, fragmentHeader;
	private boolean disabled;

	static{
		// A failed header read is only printed; construction carries on.
		try{
			vertexHeader = ResourceLoader.readText(ResourceLoader.openResource("materials/shaders/headerv.txt")) + "\n\n";
			fragmentHeader = ResourceLoader.readText(ResourceLoader.openResource("materials/shaders/headerf.txt")) + "\n\n";
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	private String vertexSource;
	private String fragmentSource;

	/**
	 * -1 marks objects not yet created; isCreated() depends on program.
	 */
	private int vertexShader = -1;
	private int fragmentShader = -1;
	private int program = -1;

	/** Locations of each attribute in the compiled shader program. */
	private int positionLocation, normalLocation, colorLocation;
	private int projectionLocation;
	protected int modelViewLocation;
	private int diffuseColorLocation;
	private int textureDimensionLocation;

	public ShaderProgram(String name){
		this(name, name);
	}

	public ShaderProgram(String vertexName, String fragmentName){
		// A null or empty name leaves that stage's source unset.
		if(vertexName != null && vertexName.length() > 0)
			try{

				this.vertexSource = vertexHeader + ResourceLoader.readText(ResourceLoader.openResource("materials/shaders/" + vertexName + ".vp"));
			}catch(IOException e){
				e.printStackTrace();
			}

		if(fragmentName != null && fragmentName.length() > 0)
			try{

				this.fragmentSource = fragmentHeader + ResourceLoader.readText(ResourceLoader.openResource("materials/shaders/" + fragmentName + ".fp"));
			}catch(IOException e){
				e.printStackTrace();
			}
	}

	private void attachShader(GL2 gl, int shader, String shaderSource){
		// The context's GLSL version string is passed ahead of header and body, because a version
		// directive must come first in the source.
		gl.glShaderSource(shader, 2, new String[] { gl.getContext().getGLSLVersionString(), shaderSource }, null);
		gl.glCompileShader(shader);
		// Attaches to the current program, so create() must make the program first.
		gl.glAttachShader(program, shader);
	}

	/** Flag used for keeping track of whether this program has been created yet. */
	public final boolean isCreated(){
		if(program != -1)
			return true;
		else
			return false;
	}

	/**
	 * Create the shader program and compile and bind the vertex <strong>and fragment</strong>
	 * shaders for executing on each accelerator core.
	 */
	public final void create(GL2 gl){
		// create a new entry point in the hardware for this program
		program = gl.glCreateProgram();

		// All compile and link checks run only in debug mode; otherwise failures are not reported
		// here.
		if(MoleculeCanvas.debug && program <= 0)
			System.err.println("Problem creating shader: " + getClass().getCanonicalName());

		vertexShader = gl.glCreateShader(GL2.GL_VERTEX_SHADER);
		attachShader(gl, vertexShader, vertexSource);

		if(MoleculeCanvas.debug){
			if(vertexShader < 0)
				System.err.println("Problem linking vertex shader source: " + getClass().getCanonicalName());

			checkShaderCompile(gl, vertexShader, "vertex");
		}

		fragmentShader = gl.glCreateShader(GL2.GL_FRAGMENT_SHADER);
		attachShader(gl, fragmentShader, fragmentSource);

		if(MoleculeCanvas.debug){
			if(fragmentShader < 0)
				System.err.println("Problem linking fragment shader source: " + getClass().getCanonicalName());

			checkShaderCompile(gl, fragmentShader, "fragment");
		}

		// Attribute and uniform locations are valid only after linking, so every lookup follows
		// this call.
		gl.glLinkProgram(program);
		// locate incoming attribute variables
		positionLocation = gl.glGetAttribLocation(program, "a_vertex_position");
		normalLocation = gl.glGetAttribLocation(program, "a_vertex_normal");
		colorLocation = gl.glGetAttribLocation(program, "a_vertex_color");

		// Names that are missing return -1, and GL ignores uniform uploads to -1 without an error.
		projectionLocation = gl.glGetUniformLocation(program, "u_matrix_projection");
		modelViewLocation = gl.glGetUniformLocation(program, "u_matrix_mv");

		// material diffuse color
		diffuseColorLocation = gl.glGetUniformLocation(program, "u_material_diffuse_color");

		textureDimensionLocation = gl.glGetUniformLocation(program, "u_texture_dimension");

		// Runs after the shared lookups, so subclasses can look up their own uniforms in the
		// linked program.
		bindLocations(gl, program);

		if(MoleculeCanvas.debug)
			checkProgramLink(gl, program);

		// start using this new program
		gl.glUseProgram(program);
	}

	protected abstract void bindLocations(final GL2 gl, final int program);

	/**
	 * Sets additional uniforms that are set only once for the duration of the
	 * shader without being changed.
	 * 
	 * @param gl OpenGL handler.
	 */
	public abstract void setUniforms(final GL2 gl);

	/**
	 * Enable this shader and any render states so that it can be called upon to accelerate
	 * the vertex and fragment shaders when a draw is executed.
	 */
	public final void use(GL2 gl){
		// Uniform uploads go to the program currently in use, so call this before any setter.
		gl.glUseProgram(program);
	}

	/**
	 * Disable this shader and any render states so that it can NOT be called upon to
	 * accelerate the vertex and fragment shaders when a draw is executed.
	 */
	public static void unbind(GL2 gl){
		gl.glUseProgram(0);
	}

	/**
	 * Check the compile status of the shader and throw on errors.
	 */
	private void checkShaderCompile(GL2 gl, int shader, String type){
		IntBuffer intBuffer = IntBuffer.allocate(1);
		gl.glGetShaderiv(shader, GL2.GL_COMPILE_STATUS, intBuffer);

		if(intBuffer.get() == 0)
			throwShaderError(gl, shader, type);
		else if(MoleculeCanvas.debug)
			System.out.println("Successfully compiled shader " + shader);
	}

	/**
	 * Check the link status of the program and throw on errors.
	 */
	private void checkProgramLink(GL2 gl, int program){
		IntBuffer intBuffer = IntBuffer.allocate(1);
		gl.glGetProgramiv(program, GL2.GL_LINK_STATUS, intBuffer);

		if(intBuffer.get() == 0)
			throwShaderError(gl, program, "link");
		else if(MoleculeCanvas.debug)
			System.out.println("Successfully linked program " + program);
	}

	/**
	 * Throws an error stating that there was a problem with a shader.
	 * 
	 * @param shader shader for which the error occurred.
	 * @param shaderType type of shader for which the error occurred.
	 */
	private void throwShaderError(GL2 gl, int shader, String shaderType){
		IntBuffer intBuffer = IntBuffer.allocate(1);
		gl.glGetShaderiv(shader, GL2.GL_INFO_LOG_LENGTH, intBuffer);

		// The buffer is sized from the reported log length, which includes the terminating null.
		ByteBuffer log = ByteBuffer.allocate(intBuffer.get(0));
		gl.glGetShaderInfoLog(shader, intBuffer.get(0), null, log);
		String logString = Charset.forName("US-ASCII").decode(log).toString();

		if("link".equals(shaderType))
			throw new Error(getClass().getCanonicalName() + " Program link error\n" + logString);
		else if("validate".equals(shaderType))
			throw new Error(getClass().getCanonicalName() + " Program validate error\n" + logString);
		else
			throw new Error(getClass().getCanonicalName() + " Shader compile error (" + shaderType + ")\n" + logString);
	}

	/**
	 * Uploads a given transformation matrix to the GPU (so it can set the matrix to the
	 * right location.
	 * 
	 * @param location Location of the matrix.
	 * @param matrix Matrix to upload.
	 */
	protected static void uploadMatrix(GL2 gl, int location, final MatrixStore matrix){
		// Packs the matrix column by column, using the column count as the stride, so only square
		// matrices fit. Element (1,2) of a 4x4 lands at index 9.
		float[] matrixBuffer = new float[matrix.getRowDim() * matrix.getColDim()];
		for(int i = 0; i < matrix.getRowDim(); i++)
			for(int j = 0; j < matrix.getColDim(); j++)
				matrixBuffer[i + j * matrix.getColDim()] = matrix.floatValue(i, j);

		// Matrices that are not 3 or 4 columns wide are not uploaded.
		switch(matrix.getColDim()){
			case 3:
				gl.glUniformMatrix3fv(location, 1, false, matrixBuffer, 0);
				break;
			case 4:
				gl.glUniformMatrix4fv(location, 1, false, matrixBuffer, 0);
				break;
		}
	}

	public final void setProjection(final GL2 gl, final MatrixStore matrix){
		uploadMatrix(gl, projectionLocation, matrix);
	}

	public void setModelView(final GL2 gl, final MatrixStore matrix){
		uploadMatrix(gl, modelViewLocation, matrix);
	}

	/**
	 * Uploads a color to the GPU so that it can be used as the color for all vertices in a
	 * collection of vertices.
	 * 
	 * @param location Location of the color vector.
	 * @param color Color vector to upload.
	 */
	protected static void uploadColor(GL2 gl, int location, Color color){
		// Alpha is dropped and only RGB goes up as a vec3.
		if(color == null)
			color = Color.WHITE;

		float[] colors = color.getColorComponents(new float[4]);
		gl.glUniform3f(location, colors[0], colors[1], colors[2]);
	}

	public void setDiffuseColor(GL2 gl, Color c){
		// The disabled flag affects only diffuse color uploads; the other setters ignore it.
		if(disabled){
			return;
		}

		uploadColor(gl, diffuseColorLocation, c);
	}

	public final void setDimension(final GL2 gl, float width, float height){
		gl.glUniform2f(textureDimensionLocation, width, height);
	}

	public final int getPositionLocation(){
		return positionLocation;
	}

	public final int getNormalLocation(){
		return normalLocation;
	}

	public final int getColorLocation(){
		return colorLocation;
	}

	public final boolean isDisabled(){
		return disabled;
	}

	public final void setDisabled(boolean disabled){
		this.disabled = disabled;
	}
}
