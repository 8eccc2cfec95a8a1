/*
 * Kuwahara filter pass over the "blur_kuwahara" shader in one internal pass; it caches the single
 * size uniform location and refreshes it from settings each time ShaderPass.render calls
 * applyUniforms.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class KuwaharaBlurPass extends ShaderPass {
    private int sizeLocation;

    public KuwaharaBlurPass() {
        super("blur_kuwahara", 1);
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {
        sizeLocation = gl.glGetUniformLocation(shaderProgram, "u_size");
    }

    @Override
    protected final void applyUniforms(GL2 gl) {
        int size = Settings2.instance.kuwaharaSize.value;
        gl.glUniform1i(sizeLocation, size);
    }
}
