/*
 * Lighting shader from "deferred/gbuffer/position" that the pipeline renders the scene with to
 * fill its scene target, whose size sets every later pass's dimension.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class PositionGBufferPass extends LightingShader {
    public PositionGBufferPass() {
        super("deferred/gbuffer/position");
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {
        super.bindLocations(gl, shaderProgram);
    }
}
