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
            vertices.add(x*1f);
            vertices.add(0f);
            vertices.add(y*1f);
        }
        for(int i=0;i<=phi;++i) {
            // then dome
            float x = (float)Math.cos(3.1415927f*((i%phi)<<1)/phi);
            float y = (float)Math.sin(3.1415927f*((i%phi)<<1)/phi);
            // inverse length of (x,1,y)
            float invL = 1f/(float)Math.sqrt(x*x+1f+y*y);
            float nx = x*invL;
            float ny = invL*1f;
            float nz = y*invL;
            normals.add(nx);
            normals.add(ny);
            normals.add(nz);
            vertices.add(x*1f);
            vertices.add(0f);
            vertices.add(y*1f);

            normals.add(nx);
            normals.add(ny);
            normals.add(nz);
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
        }
        setData(vertices, normals, null);
    }
}
