package unnamed;

import com.jogamp.opengl.GL2;

/**
 * Defines the shader program for writing depth information to a gBuffer.
 * This class does not define any additional parameters. 
 */
public final class GbufferDepthProgram extends LightingShader
{			
	public GbufferDepthProgram() {
		super("deferred/gbuffer/depth");
	}
	
	@Override
	protected final void bindLocations(final GL2 gl, final int program) {				
		// Adds no uniforms of its own; only the base lighting locations are bound.
		super.bindLocations(gl, program);
	}
}
