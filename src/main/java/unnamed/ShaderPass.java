/*
 * Base for full-screen passes built from the "pass/shared" source plus "pass/<filename>". render
 * binds the program, lets the subclass push its uniforms, then draws the scene's full-screen
 * triangle passCount times, each time binding texture id of the given framebuffer and drawing into
 * draw buffer id + 1. Before the last iteration it stops the framebuffer instead, and afterwards
 * it restores depth state and unbinds program and texture.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Dimension;

public abstract class ShaderPass extends ShaderProgram {
    private final int passCount;

    public ShaderPass(String filename, int passCount) {
        super("pass/shared", "pass/" + filename);
        this.passCount = passCount;
    }

    protected abstract void applyUniforms(GL2 gl);

    public final void render(GL2 gl, TextureFramebuffer pass, ShapeCache shapeCache) {
        use(gl);
        applyUniforms(gl);
        gl.glDisable(GL2.GL_DEPTH_TEST);
        gl.glDepthMask(false);
        Dimension size = pass.getSize();
        setDimension(gl, size.width, size.height);

        for(int id = 0; id < passCount; id++) {
            pass.bindTexture(gl, id);
            // With passCount 1 the only iteration binds texture 0 and draws after stopping the
            // framebuffer.
            if(id == passCount - 1) {
                TextureFramebuffer.stop(gl);
            } else {
                TextureFramebuffer.setDrawBuffer(gl, id + 1);
            }
            gl.glClearColor(0f, 0f, 0f, 0f);
            gl.glClear(GL2.GL_COLOR_BUFFER_BIT);
            BufferedMesh triangle = shapeCache.getTriangle();
            triangle.bindAttributes(gl, this);
            triangle.draw(gl);
            triangle.unbindAttributes(gl, this);
        }
        gl.glDepthMask(true);
        gl.glEnable(GL2.GL_DEPTH_TEST);
        unbind(gl);
        TextureFramebuffer.unbindTexture(gl);
    }

    /**
     * Left empty because subclasses push their values through applyUniforms during render.
     */
    @Override
    public final void setUniforms(GL2 gl) {

    }
}
