/*
 * One oversized triangle with corners (-1,-1), (3,-1) and (-1,3) at z=0, which covers the whole
 * square from -1 to 1.
 */
package unnamed;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;

import java.util.ArrayList;

public final class TriangleMesh extends BufferedMesh {

    public TriangleMesh() {
        ArrayList<Float> vs = new ArrayList<>(18);
        addFloats(vs, -1, -1, 0, 3, -1, 0, -1, 3, 0);
        setData(vs, null, null);
    }
    
    /**
     * Always draws exactly three vertices as triangles, ignoring the point, line and wireframe
     * flags.
     */
    @Override
    public final void draw(GL2 gl) {
        gl.glDrawArrays(GL.GL_TRIANGLES, 0, 3);
    }
}
