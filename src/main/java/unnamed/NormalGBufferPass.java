/*
 * Lighting shader from "deferred/gbuffer/normal" that the pipeline renders the scene with to fill
 * its normal target.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class NormalGBufferPass extends LightingShader {
    public NormalGBufferPass() {
        super("deferred/gbuffer/normal");
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {
        super.bindLocations(gl, shaderProgram);
    }
}
