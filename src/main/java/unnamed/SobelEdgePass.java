/*
 * Sobel edge pass over the "edge_sobel" shader in one internal pass; applyUniforms pushes the
 * threshold, edge colour and edge-only flag from settings on each render.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;

public final class SobelEdgePass extends ShaderPass {
    private int thresholdLocation;
    private int colorLocation2;
    private int edgeOnlyLocation;

    public SobelEdgePass() {
        super("edge_sobel", 1);
    }

    @Override
    protected final void bindLocations(GL2 gl, int shaderProgram) {
        thresholdLocation = gl.glGetUniformLocation(shaderProgram, "u_edge_threshold");
        colorLocation2 = gl.glGetUniformLocation(shaderProgram, "u_edge_color");
        edgeOnlyLocation = gl.glGetUniformLocation(shaderProgram, "u_edge_only_render");
    }

    @Override
    protected final void applyUniforms(GL2 gl) {
        float threshold = Settings2.instance.sobelEdgeThreshold.value;
        gl.glUniform1f(thresholdLocation, threshold);

        Color color = Settings2.instance.sobelEdgeColor.value;
        uploadColor(gl, colorLocation2, color);

        boolean edgeOnly = Settings2.instance.sobelEdgeOnly.value;
        // The boolean setting is encoded as 1 for true and 0 for false.
        gl.glUniform1i(edgeOnlyLocation, edgeOnly ? 1 : 0);
    }
}
