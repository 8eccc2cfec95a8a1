/*
 * Noise pass over the "noise" shader in one internal pass: bindLocations caches the amount and
 * mode locations, and applyUniforms sends the amount as a float and the mode as an integer from
 * settings on every render.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class NoisePass extends ShaderPass {
    private int amountLocation;
    private int modeLocation;

    public NoisePass() {
        super("noise", 1);
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {
        amountLocation = gl.glGetUniformLocation(shaderProgram, "u_amount");
        modeLocation = gl.glGetUniformLocation(shaderProgram, "u_mode");
    }

    @Override
    protected final void applyUniforms(GL2 gl) {
        float amount = Settings2.instance.noiseAmount.value;
        gl.glUniform1f(amountLocation, amount);

        int mode = Settings2.instance.noiseMode.value;
        gl.glUniform1i(modeLocation, mode);
    }
}
