/*
 * Builds a circle outline of theta points of the given radius in the y=0 plane, with zero normals
 * and the line-drawing flag set, plus an index list pairing each point with the next; theta=4
 * gives 0-1, 1-2, 2-3, 3-0.
 */
package unnamed;

import java.util.ArrayList;

public final class DiscMesh extends BufferedMesh {
    public DiscMesh(float radius, int theta) {
        this.drawAsLines = true;
        ArrayList vertices = new ArrayList(3*theta), normals = new ArrayList(3*theta);
        ArrayList<Integer> indices = new ArrayList(theta<<1);
        for(int i=0;i<theta;++i) {
            double t = (double)i*2.0d*(double)(Math.PI)/(double)theta;
            float x = radius*(float)Math.cos(t);
            float z = radius*(float)Math.sin(t);
            addFloats(vertices, x, 0f, z); //x,0,z
            addFloats(normals, 0f, 0f, 0f);
            indices.add(i);
            indices.add(i == theta-1 ? 0 : i+1);
        }
        
        setData(vertices, normals, indices);
    }
}
