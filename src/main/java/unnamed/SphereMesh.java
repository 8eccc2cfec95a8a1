/*
 * Builds a cone of base radius r around the y axis with its tip at (0,h,0). It first emits a
 * bottom disc as alternating centre and rim corners, then a side of alternating rim and tip
 * corners, and passes both lists to setData without indices. Each loop runs phi+1 times, with
 * i%phi returning the last pass to angle 0; phi=0 throws ArithmeticException.
 */
package unnamed;

import java.util.ArrayList;

public final class SphereMesh extends BufferedMesh {
    public SphereMesh(float r, float h, int phi) {
        ArrayList vertices = new ArrayList(3*3*phi), normals = new ArrayList(3*3*phi);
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
            // then dome
            float x = (float)Math.cos(3.1415927f*((i%phi)<<1)/phi);
            float y = (float)Math.sin(3.1415927f*((i%phi)<<1)/phi);
            // inverse length of (x*h,r,y*h)
            float invL = 1f/(float)Math.sqrt((x*x+y*y)*h*h+r*r);
            float nx = x*h*invL;
            float ny = invL*r;
            float nz = y*h*invL;
            normals.add(nx);
            normals.add(ny);
            normals.add(nz);
            vertices.add(x*r);
            vertices.add(0f);
            vertices.add(y*r);

            normals.add(nx);
            normals.add(ny);
            normals.add(nz);
            vertices.add(0f);
            vertices.add(h);
            vertices.add(0f);
        }
        setData(vertices, normals, null);
    }
}
