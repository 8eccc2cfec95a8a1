/*
 * Dilation pass over the "dilate" shader with one internal pass; it caches the size and separation
 * uniform locations on bind and fills them from settings in applyUniforms.
 */
package unnamed;

import com.jogamp.opengl.GL2;

public final class DilatePass extends ShaderPass {
    private int sizeLocation;
    private int separationLocation;

    public DilatePass() {
        super("dilate", 1);
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {
        sizeLocation = gl.glGetUniformLocation(shaderProgram, "u_size");
        separationLocation = gl.glGetUniformLocation(shaderProgram, "u_separation");
    }

    /**
     * The pipeline calls this and setSeparation directly with the depth-of-field dilate settings
     * while the program is bound, since glUniform targets the current program.
     */
    public final void setSize(GL2 gl, int value) {
        gl.glUniform1i(sizeLocation, value);
    }

    public final void setSeparation(GL2 gl, float value) {
        gl.glUniform1f(separationLocation, value);
    }

    @Override
    protected final void applyUniforms(GL2 gl) {
        setSize(gl, Settings2.instance.boxBlurSize.value);
        setSeparation(gl, Settings2.instance.boxBlurSeparation.value);
    }
}
