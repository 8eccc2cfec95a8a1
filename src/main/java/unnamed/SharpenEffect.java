/*
 * Shader pass named "sharpen" with no uniforms: both hooks are empty.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class SharpenEffect extends ShaderPass {
	
	public SharpenEffect() {
		super("sharpen", 1);
	}
	
	@Override
	protected final void bindLocations(final GL2 gl, final int program) {
		
	}
	
	@Override
	protected final void applyUniforms(final GL2 gl) {
		
	}
	
}
