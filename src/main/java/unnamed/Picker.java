/*
 * Shader program named "picker" whose bindLocations and setUniforms do nothing.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class Picker extends ShaderProgram {

	public Picker() {
		super("picker");
	}

	@Override
	protected final void bindLocations(GL2 gl, int id) {

	}

	@Override
	public final void setUniforms(GL2 gl) {

	}
}
