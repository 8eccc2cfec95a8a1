/*
 * Final SMAA stage over "smaa/smaa_blend": setUniforms maps the weights sampler and the source
 * image to units 0 and 1, matching the order the pipeline passes them to drawWithTextures.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class SmaaBlendPass extends DeferredShader {
    private int weightsSamplerLocation;
    private int textureLocation;

    public SmaaBlendPass() {
        super("smaa/smaa_blend", false);
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {
        weightsSamplerLocation = gl.glGetUniformLocation(shaderProgram, "u_weights_sampler");

        textureLocation = gl.glGetUniformLocation(shaderProgram, "u_texture");
    }

    @Override
    public final void setUniforms(GL2 gl) {
        // GL_TEXTURE0
        gl.glUniform1i(weightsSamplerLocation, 0);

        // GL_TEXTURE1
        gl.glUniform1i(textureLocation, 1);
    }
}
