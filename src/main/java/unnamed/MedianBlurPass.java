/*
 * Median filter pass over the "blur_median" shader in one internal pass, sending two integer
 * settings as one two-component uniform.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class MedianBlurPass extends ShaderPass {
    private int parametersLocation;

    public MedianBlurPass() {
        super("blur_median", 1);
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {
        parametersLocation = gl.glGetUniformLocation(shaderProgram, "u_parameters");
    }

    @Override
    protected final void applyUniforms(GL2 gl) {
        int parameterX = Settings2.instance.medianParameterX.value;
        int parameterY = Settings2.instance.medianParameterY.value;
        // glUniform2f widens the two ints to floats, e.g. settings 3 and 5 arrive as (3.0, 5.0).
        gl.glUniform2f(parametersLocation, parameterX, parameterY);
    }
}
