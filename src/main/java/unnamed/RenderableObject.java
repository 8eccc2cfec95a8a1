/*
 * Declares what a drawable object supplies: setup, teardown, and a render call given GL, shaders,
 * shape cache, matrices and camera.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import gui.threed.Camera;

public abstract class RenderableObject {

	public abstract void init();

	public abstract void dispose();

	public abstract void render(GL2 gl, LightingShader lightingShader, ShapeCache cache, MatrixStack transform, Camera renderer);
}
