/*
 * Builds a solid of revolution about the z axis from eleven copies of an eight-corner profile, one
 * every 36 degrees, the eleventh landing on the first's angle, and indexes quads between
 * neighbouring copies. The profile runs from the base centre out to radius 0.3, up to z=2, out to
 * radius 0.6, then in to a point at z=3. Each inner profile corner appears twice with different
 * normals, so the base (-z), the shaft side (radial), the step (-z) and the tip (radial plus +z)
 * are shaded as separate faces.
 */
package unnamed;

import java.util.ArrayList;

public final class RingMesh extends BufferedMesh {
    public RingMesh(float ringRadius, int theta) {
        ArrayList vertices = new ArrayList(240);
        ArrayList normals = new ArrayList(240);
        // fixed number of 10 segments around the ring
        for(int i=0;i<=10;++i) {
            double t = (double)i*2.0d*(double)3.141592653589793d/10.0d;
            float x = (float)Math.sin(t);
            float y = (float)Math.cos(t);

            normals.add(0f);
            normals.add(0f);
            normals.add(-1f);
            normals.add(0f);
            normals.add(0f);
            normals.add(-1f);
            normals.add(y); // radial direction at the given theta, in the XY plane
            normals.add(x);
            normals.add(0f);
            normals.add(y);
            normals.add(x);
            normals.add(0f);

            normals.add(0f);
            normals.add(0f);
            normals.add(-1f);
            normals.add(0f);
            normals.add(0f);
            normals.add(-1f);
            normals.add(y);
            normals.add(x);
            normals.add(1f);
            normals.add(y);
            normals.add(x);
            normals.add(1f);

            // profile of the ring at this angle
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(0.3f*y);
            vertices.add(0.3f*x);
            vertices.add(0f);
            vertices.add(0.3f*y);
            vertices.add(0.3f*x);
            vertices.add(0f);
            vertices.add(0.3f*y);
            vertices.add(0.3f*x);
            vertices.add(2f);

            vertices.add(0.3f*y);
            vertices.add(0.3f*x);
            vertices.add(2f);
            vertices.add(2f*0.3f*y);
            vertices.add(2f*0.3f*x);
            vertices.add(2f);
            vertices.add(2f*0.3f*y);
            vertices.add(2f*0.3f*x);
            vertices.add(2f);
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(3f);
        }
        ArrayList<Integer> indices = new ArrayList();
        for(int i=0;i<10;++i) {
            // each segment has 8 vertices, joined to the next segment by two triangles per step
            for(int k=0;k<7;++k) {
                // Example: i=0, k=0 gives it=0 and next=9, so the triangles are (0,9,1) and
                // (9,0,8); corner k of one copy pairs with corner k of the next copy, eight
                // indices on. For k=1, 3 and 5 both corners share one position, so those quads
                // have zero area. The last pass, i=9 and k=6, reaches index 87 of the 88 corners.
                int it = (i<<3)+k;
                int next = it+7+2;
                // first triangle:
                indices.add(it);
                indices.add(next);
                indices.add(it+1);

                // second triangle:
                indices.add(next);
                indices.add(it);
                indices.add(next-1);
            }
        }
        setData(vertices, normals, indices);
    }
}
