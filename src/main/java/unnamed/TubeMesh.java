/*
 * Turns curved profiles into one or more vertex buffers for a closed tube. Each curve point
 * becomes a ring of backboneSides vertices around the local tangent. Consecutive rings are joined
 * by triangles, with fan caps at both ends of every buffer. buildRings must run before draw or
 * getRings.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class TubeMesh {

  private final ArrayList profiles;
  private final ArrayList rings = new ArrayList();
  
  public TubeMesh(ArrayList profiles) {
    this.profiles = profiles;
  }
  
  public final void buildRings() {
    int aa = Settings2.instance.backboneSides.value;
    
    GeometryBuffers current = null;
    // Every profile must have as many curve points as the first.
    int ringSize = ((RibbonResidue) profiles.get(0)).getCurve().size();
    // prev carries the ring's reference direction from point to point, starting on the x axis.
    Vector3f prev = new Vector3f(1.0f, 0.0f, 0.0f);
    for (int i = 0; i < profiles.size(); i++) {
      // start a new buffer once the current one holds too many vertices
      if (current == null || current.getVertices2().size() > 65000) {
        if (!rings.isEmpty()) {
          // The profile just written is repeated at the start of the new buffer, so the tube stays
          // joined across buffers.
          i--;
        }
        rings.add(current = new GeometryBuffers());
      }
      
      RibbonResidue p = ((RibbonResidue) profiles.get(i));
      current.count++;
      
      for (int j = 0; j < ringSize; j++) {
        Point3f v = (Point3f) p.getCurve().get(j);
        Point3f v2;
        if (j == ringSize - 1) {
          // The last point has no successor, so it looks back; the sign flip below restores the
          // forward direction.
          if (i == profiles.size() - 1) {
            v2 = (Point3f) p.getCurve().get(j-1);
          }
          else {
            v2 = (Point3f) ((RibbonResidue) profiles.get(i + 1)).getCurve().get(0);
          }
        }
        else {
          v2 = (Point3f) p.getCurve().get(j + 1);
        }
        
        Vector3f n = new Vector3f(v2);
        n.sub(v);
        
        if (i == profiles.size() - 1 && j == ringSize - 1) {
          n.scale(-1.0f);
        }

        Vector3f x = new Vector3f();
        x.cross(n, prev);

        if (x.length() != 0.0f) {
          x.normalize();
        }
        
        // Each ring starts at n × prev, halved, and steps around n by 2π/aa; with aa = 8 that is
        // 45 degrees.
        R064Store m = RotationMatrices.rotation(n, 2.0*Math.PI/(float) aa);
        MatrixStore col = R064Store.FACTORY.column(new Comparable[] {x.x*0.5f, x.y*0.5f, x.z*0.5f, 0});
        Vector3f closest = null;
        float minAngle = Float.POSITIVE_INFINITY;
        for (int k = 0; k < aa; k++) {
          if (k != 0) {
            col = m.multiply(col);
          }
          Vector3f a = new Vector3f((float) col.floatValue(0,0), (float) col.floatValue(1,0), (float) col.floatValue(2,0));
          float angle = prev.angle(a);
          // The ring vector closest to the previous choice becomes the next reference, which
          // limits twist between rings.
          if (closest == null || angle < minAngle) {
            closest = a;
            minAngle = angle;
          }
          current.getNormals2().add(a.x);
          current.getNormals2().add(a.y);
          current.getNormals2().add(a.z);
          // Vertices sit 0.4 of the ring vector out, so 0.2 when x has unit length.
          a.scale(0.4f);
          current.getVertices2().add(v.x + a.x);
          current.getVertices2().add(v.y + a.y);
          current.getVertices2().add(v.z + a.z);
        }
        prev = closest;
      }
    }
    
    //generate triangle indices
    for (int s = 0; s < rings.size(); s++) {
      GeometryBuffers ribbon = ((GeometryBuffers) rings.get(s));
      // Triangle indices go into the texture-coordinate list, and offsets restart at 0 in each
      // buffer.
      for (int i = 0; i < ribbon.count - 1; i++) {
        int offset = i*ringSize*aa;

        //generate endcaps
        if (i == 0) {
          // Fan over the first ring: with aa = 6 it gives (0,2,1), (0,3,2), (0,4,3), (0,5,4).
          for (int j = 0; j < aa - 2; j++) {
            ribbon.getTexCoords().add(offset);
            ribbon.getTexCoords().add(offset + 2 + j);
            ribbon.getTexCoords().add(offset + 1 + j);
          }
        }
        
        for (int j = 0; j < ringSize; j++) {
          int o = offset + j*aa;
          
          for (int k = 0; k < aa; k++) {
            int num = o + k;
            
            // The last side wraps to the ring's first vertex: with aa = 6 and o = 0, k = 5 gives
            // (11,5,6) and (5,0,6).
            if (k == aa - 1) {
              int v = -(num - o);
              
              ribbon.getTexCoords().add(num + aa);
              ribbon.getTexCoords().add(num + v - 1 + aa);
              ribbon.getTexCoords().add(num + v + aa);
              
              ribbon.getTexCoords().add(num);
              ribbon.getTexCoords().add(num + v);
              ribbon.getTexCoords().add(num + 1);
            }
            else {
              ribbon.getTexCoords().add(num);
              ribbon.getTexCoords().add(num + aa + 1);
              ribbon.getTexCoords().add(num + aa);
              
              ribbon.getTexCoords().add(num);
              ribbon.getTexCoords().add(num + 1);
              ribbon.getTexCoords().add(num + aa + 1);
            }
          }
        }
        
        //generate endcaps
        if (i == ribbon.count - 2) {
          // Closes the first ring of the buffer's last profile, winding opposite to the opening
          // fan.
          int offset2 = offset + ringSize*aa;
          for (int j = 0; j < aa - 2; j++) {
            ribbon.getTexCoords().add(offset2);
            ribbon.getTexCoords().add(offset2 + 1 + j);
            ribbon.getTexCoords().add(offset2 + 2 + j);
          }
        }
      }
    }
  }
  
  /**
   * Each buffer uploads on its first draw and is drawn in creation order.
   */
  public final void draw(GL2 gl, LightingShader shader) {
    for (GeometryBuffers ring : (ArrayList<GeometryBuffers>) rings) {
      if (!ring.isUploaded()) {
        ring.upload(gl);
      }
      
      ring.bindAttributes(gl, shader);
      ring.draw(gl);
      ring.unbindAttributes(gl, shader);
    }
  }
  
  public final ArrayList getRings() {
    return rings;
  }
}
