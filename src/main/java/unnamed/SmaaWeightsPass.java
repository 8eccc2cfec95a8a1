/*
 * SMAA blending-weight stage over "smaa/smaa_weights". It samples the edge texture, area lookup
 * and search lookup on units 0, 1 and 2, fixed by setUniforms to match the order the pipeline
 * binds them; the search step count is set separately.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class SmaaWeightsPass extends DeferredShader {
    private int searchStepsLocation;
    private int edgesSamplerLocation;
    private int areaSamplerLocation;
    private int searchSamplerLocation;

    public SmaaWeightsPass() {
        super("smaa/smaa_weights", false);
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {
        searchStepsLocation = gl.glGetUniformLocation(shaderProgram, "u_search_steps");

        edgesSamplerLocation = gl.glGetUniformLocation(shaderProgram, "u_edges_sampler");
        areaSamplerLocation = gl.glGetUniformLocation(shaderProgram, "u_area_ref_sampler");
        searchSamplerLocation = gl.glGetUniformLocation(shaderProgram, "u_search_ref_sampler");
    }

    @Override
    public final void setUniforms(GL2 gl) {
        // GL_TEXTURE0
        gl.glUniform1i(edgesSamplerLocation, 0);

        // GL_TEXTURE1
        gl.glUniform1i(areaSamplerLocation, 1);

        // GL_TEXTURE2
        gl.glUniform1i(searchSamplerLocation, 2);
    }

    public final void setSearchSteps(GL2 gl, int value) {
        // The int is sent with glUniform1f, so the shader receives it as a float, e.g. the
        // pipeline's 16 arrives as 16.0.
        gl.glUniform1f(searchStepsLocation, value);
    }
}
