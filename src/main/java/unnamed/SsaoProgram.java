/*
 * Wraps the ambient occlusion shader, which samples position from unit 0, normal from unit 1 and
 * noise from unit 2. Besides those samplers it takes a sample kernel with its length, a kernel
 * radius and a power value, each set by its own setter.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class SsaoProgram extends DeferredShader
{		
	private int positionTextureLocation;	
	private int normalTextureLocation;
	private int noiseTextureLocation;
	private int sampleKernelLocation;
	private int sampleKernelSizeLocation;
	private int kernelRadiusLocation;
	private int powerLocation;
	
	public SsaoProgram(){
		super("ssao");
	}
		
	@Override
	protected final void bindLocations(final GL2 gl, final int program) {
		this.positionTextureLocation = gl.glGetUniformLocation(program, "u_texture_position");
		this.normalTextureLocation = gl.glGetUniformLocation(program, "u_texture_normal");
		this.noiseTextureLocation = gl.glGetUniformLocation(program, "u_texture_noise");
		this.sampleKernelLocation = gl.glGetUniformLocation(program, "u_sample_kernel");
		this.sampleKernelSizeLocation = gl.glGetUniformLocation(program, "u_sample_kernel_size");
		this.kernelRadiusLocation = gl.glGetUniformLocation(program, "u_kernel_radius");
		this.powerLocation = gl.glGetUniformLocation(program, "u_power");		
	}	

	@Override
	public final void setUniforms(final GL2 gl) {	
		gl.glUniform1i(this.positionTextureLocation, 0);
		gl.glUniform1i(this.normalTextureLocation, 1);
		gl.glUniform1i(this.noiseTextureLocation, 2);
	}

	/**
	 * kernel holds flat x, y, z triples; both calls use kernel.length / 3, so 48 floats send 16
	 * vectors and a size of 16, while a trailing 1 or 2 floats are dropped.
	 */
	public final void setSampleKernel(final GL2 gl, final float[] kernel) {	
		gl.glUniform1i(this.sampleKernelSizeLocation, kernel.length / 3);
		gl.glUniform3fv(this.sampleKernelLocation, (kernel.length / 3), kernel, 0);
	}
	
	public final void setKernelRadius(final GL2 gl, final float r) {	
		gl.glUniform1f(this.kernelRadiusLocation, r);	
	}

	public final void setPower(final GL2 gl, final float r) {	
		gl.glUniform1f(this.powerLocation, r);
	}	
}
