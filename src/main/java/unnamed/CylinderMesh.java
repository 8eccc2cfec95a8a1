/*
 * Builds a cylinder of radius r around the y axis, from y=0 to y=h, sampled at phi angles, as
 * alternating pairs of corners with one normal per corner, passed to setData without indices. With
 * closed set, three passes emit the bottom lid (centre and rim alternating, normal -y), the side
 * (bottom and top rim alternating, radial normals) and the top lid (rim then centre, the reverse
 * of the bottom's pair order, normal +y). Without it, only the side strip is built.
 */
package unnamed;

import java.util.ArrayList;

public class CylinderMesh extends BufferedMesh {
    public CylinderMesh(float r, float h, int phi, boolean closed) {
        ArrayList vertices, normals;
        if(closed) {
            vertices = new ArrayList(18*phi);
            normals = new ArrayList(18*phi);
        } else {
            vertices = new ArrayList(6*phi+6);
            normals = new ArrayList(6*phi+6);
        }
        if(closed) {  // closed cylinder
            // Each closed-case loop runs phi+1 times, and i%phi maps the last pass back to angle 0
            // so the seam reuses exactly cos 0 and sin 0; with phi=4 the angles are 0, pi/2, pi,
            // 3pi/2, 0. The angle is pi*2i/phi, and x and y serve as the x and z coordinates.
            // phi=0 makes i%phi throw ArithmeticException.
            for(int i=0;i<=phi;++i) {
                // first bottom
                float x = (float)Math.cos(3.1415927f*((i%phi)<<1)/phi);
                float y = (float)Math.sin(3.1415927f*((i%phi)<<1)/phi);
                //normals
                normals.add(0f);
                normals.add(-1f);
                normals.add(0f);
                //vertices
                vertices.add(0f);
                vertices.add(0f);
                vertices.add(0f);

                normals.add(0f);
                normals.add(-1f);
                normals.add(0f);
                //vertices
                vertices.add(x*r);
                vertices.add(0f);
                vertices.add(y*r);
            }
            for(int i=0;i<=phi;++i) {
                // then (smooth) side
                float x = (float)Math.cos(3.1415927f*((i%phi)<<1)/phi);
                float y = (float)Math.sin(3.1415927f*((i%phi)<<1)/phi);
                normals.add(x);
                normals.add(0f);
                normals.add(y);
                vertices.add(x*r);
                vertices.add(0f);
                vertices.add(y*r);

                normals.add(x);
                normals.add(0f);
                normals.add(y);
                vertices.add(x*r);
                vertices.add(h);
                vertices.add(y*r);
            }
            for(int i=0;i<=phi;++i) {
                // then top lid
                float x = (float)Math.cos(3.1415927f*((i%phi)<<1)/phi);
                float y = (float)Math.sin(3.1415927f*((i%phi)<<1)/phi);
                //normals
                normals.add(0f);
                normals.add(1f);
                normals.add(0f);
                //vertices
                vertices.add(x*r);
                vertices.add(h);
                vertices.add(y*r);

                normals.add(0f);
                normals.add(1f);
                normals.add(0f);
                //vertices
                vertices.add(0f);
                vertices.add(h);
                vertices.add(0f);
            }
        } else {  // open cylinder
            // The open case walks i from 0 to phi-1 without the modulo, then appends the angle-0
            // pair explicitly, giving phi+1 pairs (6*phi+6 floats, the reserved capacity); phi=0
            // yields only that closing pair.
            for(int i=0;i<phi;++i) {
                // side
                float x = (float)Math.cos(3.1415927f*(i<<1)/phi);
                float y = (float)Math.sin(3.1415927f*(i<<1)/phi);
                normals.add(x);
                normals.add(0f);
                normals.add(y);
                vertices.add(x*r);
                vertices.add(0f);
                vertices.add(y*r);

                normals.add(x);
                normals.add(0f);
                normals.add(y);
                vertices.add(x*r);
                vertices.add(h);
                vertices.add(y*r);
            }
            // close the side strip at angle 0
            normals.add(1f);
            normals.add(0f);
            normals.add(0f);
            vertices.add(r);
            vertices.add(0f);
            vertices.add(0f);

            normals.add(1f);
            normals.add(0f);
            normals.add(0f);
            vertices.add(r);
            vertices.add(h);
            vertices.add(0f);
        }
        setData(vertices, normals, null);
    }
}
