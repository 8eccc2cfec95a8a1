/*
 * Gaussian blur pass over the "blur_gaussian" shader in one internal pass. bindLocations caches
 * three uniform locations, and applyUniforms, run by ShaderPass.render once the program is in use,
 * sends radius, quality and direction count from the settings as integers.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class GaussianBlurPass extends ShaderPass {
    private int radiusLocation;
    private int qualityLocation;
    private int directionsLocation;

    public GaussianBlurPass() {
        super("blur_gaussian", 1);
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {
        radiusLocation = gl.glGetUniformLocation(shaderProgram, "u_radius");
        qualityLocation = gl.glGetUniformLocation(shaderProgram, "u_quality");
        directionsLocation = gl.glGetUniformLocation(shaderProgram, "u_directions");
    }

    @Override
    protected final void applyUniforms(GL2 gl) {
        // Each value is read from the settings on every render call, so a changed setting shows up
        // on the next render.
        int radius = Settings2.instance.gaussianRadius.value;
        gl.glUniform1i(radiusLocation, radius);

        int quality = Settings2.instance.gaussianQuality.value;
        gl.glUniform1i(qualityLocation, quality);

        int directions = Settings2.instance.gaussianDirections.value;
        gl.glUniform1i(directionsLocation, directions);
    }
}
