/*
 * SMAA edge detection stage over "smaa/smaa_edges". setUniforms only fixes the input sampler to
 * unit 0; the threshold, contrast factor and background colour are set separately by the pipeline
 * while the program is bound, the colour through the inherited uploadColor.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;

public final class SmaaEdgesPass extends DeferredShader {
    private int thresholdLocation;
    private int contrastLocation;
    private int backgroundLocation;
    private int textureLocation;

    public SmaaEdgesPass() {
        super("smaa/smaa_edges", false);
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {
        thresholdLocation = gl.glGetUniformLocation(shaderProgram, "u_threshold");
        contrastLocation = gl.glGetUniformLocation(shaderProgram, "u_contrast_factor");
        backgroundLocation = gl.glGetUniformLocation(shaderProgram, "u_bgnd_color");
        textureLocation = gl.glGetUniformLocation(shaderProgram, "u_texture");
    }

    @Override
    public final void setUniforms(GL2 gl) {
        // GL_TEXTURE0
        gl.glUniform1i(textureLocation, 0);
    }

    /**
     * The pipeline sends fixed values each frame, threshold 0.1 and contrast 2.0, after beginPass
     * has made this program current.
     */
    public final void setThreshold(GL2 gl, float value) {
        gl.glUniform1f(thresholdLocation, value);
    }

    public final void setContrast(GL2 gl, float value) {
        gl.glUniform1f(contrastLocation, value);
    }

    /**
     * The pipeline passes the configured background colour here every frame.
     */
    public final void setBackground(GL2 gl, Color color) {
        uploadColor(gl, backgroundLocation, color);
    }
}
