/*
 * Pass over the "do_nothing" shader with no uniforms of its own; the pipeline's renderFrame uses
 * it to draw the final image.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class PassthroughPass extends ShaderPass {
    public PassthroughPass() {
        super("do_nothing", 1);
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {}

    @Override
    protected final void applyUniforms(GL2 gl) {}
}
