/*
 * Builds a two-sided strip that runs from each residue's C atom toward its base atom and draws it
 * with an arrow-tail shape. buildSections turns the residues into RibbonSegment copies, smooths
 * them and trims three from each end. It then derives a frame and a length for the tail.
 * buildGeometry reads the smoothed splines into vertex, normal and index lists. draw renders that
 * mesh and then the cached tail placed by the frame. buildSections must run before buildGeometry,
 * draw, startPoints and endPoints, which read sections, transform or length.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.R064Store;

public final class SweptTube extends ArrowGeometry {

  private final ArrayList points;
  /**
   * RibbonSegment objects, cleared and rebuilt by each buildSections call.
   */
  private final ArrayList sections = new ArrayList();
  /**
   * Used only in draw, as the input to hueColor under the chain colour scheme.
   */
  private final float radius;
  private float length;
  
  /**
   * 4x4 matrix whose first three columns are the unit x, normal and y axes and whose last column
   * is s1.
   */
  private R064Store transform;
  
  public SweptTube(ArrayList points, float radius) {
    super(points);
    
    this.points = points;
    this.radius = radius;
  }
  
  public final void buildSections() {
    sections.clear();
    
    Vector3f prevDir = null;
    for (int i = 0; i < points.size(); i++) {
      Residue p = (Residue) points.get(i);
      
      // Copies per residue: 5 for the first, 6 for the last, 1 otherwise; shortArrowHeads lowers
      // the end copies to 4 and 5. Four residues give 5+1+1+6 = 13 sections.
      int segments = 1;
      if (i == 0) {
        segments = 5;
      }
      else if (i == points.size() - 1) {
        segments = 6;
      }
      
      if (segments > 1 && Settings2.instance.shortArrowHeads.value) {
        segments--;
      }
    
      //determine if ribbon points in opposite direction
      float sx = p.getBaseAtom().getX();
      float sy = p.getBaseAtom().getY();
      float sz = p.getBaseAtom().getZ();
      Vector3f direction = new Vector3f(p.getBaseAtom().getX() - p.getCAtom().getX(),
                                        p.getBaseAtom().getY() - p.getCAtom().getY(),
                                        p.getBaseAtom().getZ() - p.getCAtom().getZ());
      
      boolean flip = false;
      // prevDir holds the previous direction after its own flip, so each residue is compared with
      // what was actually stored.
      if (prevDir != null && direction.angle(prevDir) > Math.PI*0.5) {
        flip = true;
      }
      if (flip) {
        // Mirrors the base atom through the C atom: C (1,0,0) and base (2,0,0) give (0,0,0).
        sx = 2.0f * p.getCAtom().getX() - p.getBaseAtom().getX();
        sy = 2.0f * p.getCAtom().getY() - p.getBaseAtom().getY();
        sz = 2.0f * p.getCAtom().getZ() - p.getBaseAtom().getZ();
        direction.negate();
      }

      // All copies of one residue get the same start and end points.
      for (int j = 0; j < segments; j++) {

        RibbonSegment section = new RibbonSegment(p.getType());
        section.getStartPoint().set(p.getCAtom().getX(), p.getCAtom().getY(), p.getCAtom().getZ());
        section.getEndPoint().set(sx, sy, sz);
        section.setInHelix(true);
        sections.add(section);
      }
      
      prevDir = direction;
    }
    
    // Without this check, the trimming and frame code below would index an empty list.
    if (sections.isEmpty()) {
      return;
    }
    
    //smooth ribbon
    float prevTension = Settings2.instance.ribbonWidth.value;
    // ribbonWidth is a shared setting, so it is forced to 2 only around the computeFrame calls and
    // then restored.
    Settings2.instance.ribbonWidth.value = 2;
    // Each frame uses the next section's start point, so the last section gets none.
    for (int i = 0; i < sections.size() - 1; i++) {
      ((RibbonSegment) sections.get(i)).computeFrame(((RibbonSegment) sections.get(i + 1)).getStartPoint(), Settings2.instance.ribbonLineCount.value, true);
    }
    Settings2.instance.ribbonWidth.value = prevTension;

    // Smoothing reads two sections before and one after, so with 13 sections it runs for indices 2
    // to 9.
    for (int i = 2; i < sections.size() - 3; i++) {
      ((RibbonSegment) sections.get(i)).smooth((RibbonSegment) sections.get(i - 2), (RibbonSegment) sections.get(i - 1), (RibbonSegment) sections.get(i + 1), Settings2.instance.ribbonSplineResolution.value);
    }
    
    //cut off ends
    for (int i = 0; i < 3; i++) {
      // Needs at least six sections; the frame code below then reads back index places from the
      // end.
      sections.remove(0);
      sections.remove(sections.size() - 1);
    }
     
    int index = Settings2.instance.shortArrowHeads.value ? 3 : 4;
    // center1 is the middle spline row. center2 is half the points per row, so with 7 points per
    // row, column 2*center2-2 is 4.
    int center1 = ((RibbonSegment) sections.get(sections.size() - 1)).getSpline().size()/2;
    int center2 = ((ArrayList) ((RibbonSegment) sections.get(sections.size() - 1)).getSpline().get(0)).size()/2;
    Point3f s1 = ((Point3f) ((ArrayList) ((RibbonSegment) sections.get(sections.size() - index)).getSpline().get(center1)).get(2*center2-2));
    Point3f s2 = ((Point3f) ((ArrayList) ((RibbonSegment) sections.get(sections.size() - 1)).getSpline().get(center1)).get(center2));
    Point3f s3 = ((Point3f) ((ArrayList) ((RibbonSegment) sections.get(sections.size() - index)).getSpline().get(0)).get(2*center2-2));
    
    Vector3f normal = new Vector3f(s2);
    normal.sub(s1);
    // The tail length is the distance from s1 to s2, taken before normalising.
    length = normal.length();
    
    Vector3f v = new Vector3f(s2);
    v.sub(s3);
    
    Vector3f x = new Vector3f();
    // x is perpendicular to normal and to s2-s3. y = x × normal completes an orthogonal set, and
    // normalising afterwards keeps their directions.
    x.cross(normal, v);

    Vector3f y = new Vector3f();
    y.cross(x, normal);
    
    x.normalize();
    normal.normalize();
    y.normalize();
    
    // Starting from the identity leaves the bottom row 0,0,0,1.
    transform = (R064Store) R064Store.FACTORY.makeEye(4, 4);
    transform.set(0, 0, x.x);
    transform.set(1, 0, x.y);
    transform.set(2, 0, x.z);
    transform.set(0, 1, normal.x);
    transform.set(1, 1, normal.y);
    transform.set(2, 1, normal.z);
    transform.set(0, 2, y.x);
    transform.set(1, 2, y.y);
    transform.set(2, 2, y.z);
    transform.set(0, 3, s1.x);
    transform.set(1, 3, s1.y);
    transform.set(2, 3, s1.z);
  }
    
  public final void buildGeometry() {
    ArrayList vertices = new ArrayList();
    ArrayList normals = new ArrayList();
    ArrayList indices = new ArrayList();
    
    // Pass 0 builds the front and pass 1 the back into the same lists. vertexOffset shifts the
    // back pass's indices past the front vertices.
    for (int pass = 0; pass < 2; pass++) {
      boolean front = pass == 0;
      // Only the magnitude 0.2 is used, as the offset along the face normal; the normal's sign
      // picks the side.
      float thickness = 1.0f * 0.2f;
      if (!front) {
        thickness = -1.0f * 0.2f;
      }
      
      int vertexOffset = vertices.size()/3;
      // Both counts come from the first section, so every section must share its spline shape.
      int headCount = ((ArrayList) ((RibbonSegment) sections.get(0)).getSpline().get(0)).size();
      int bodyCount = ((RibbonSegment) sections.get(0)).getSpline().size();
      
      // Each section emits bodyCount+2 rows of headCount+2 vertices. The first and last rows
      // appear twice, once flat and once offset, and each row gets an extra vertex before its
      // first point and after its last.
      for (int i = 0; i < sections.size() - 2; i++) {
        RibbonSegment p = (RibbonSegment) sections.get(i);
        
        for (int j = 0; j < bodyCount; j++) {
          ArrayList array = ((ArrayList) p.getSpline().get(j));
          boolean body = j == 0;
          boolean head = false;
          for (int k = 0; k < headCount; k++) {
            Point3f v = (Point3f) array.get(k);
            
            // v4 is the next point along the tube. For a row's last point this is the next
            // section's first point; near the end it is the point before instead.
            int tt = i;
            int kk = k + 1;
            if (k == headCount - 1) {
              if (i >= sections.size() - (Settings2.instance.shortArrowHeads.value ? 1 : 2)) {
                kk -= 2;
              }
              else {
                tt++;
                kk = 0;
              }
            }
            Point3f v4 = (Point3f) ((ArrayList) ((RibbonSegment) sections.get(tt)).getSpline().get(j)).get(kk);
            
            boolean lid = false;
            // The last row looks back a row, which reverses tn; lid marks this so the normal sign
            // is corrected below.
            int ll = j + 1;
            if (j == bodyCount - 1) {
              ll -= 2;
              lid = true;
            }
            Point3f v3 = (Point3f) ((ArrayList) p.getSpline().get(ll)).get(k);
            
            Vector3f n = new Vector3f(v4.x - v.x, v4.y - v.y, v4.z - v.z);
            Vector3f tn = new Vector3f(v3.x - v.x, v3.y - v.y, v3.z - v.z);
            
            Vector3f norm = new Vector3f();
            norm.cross(n, tn);
            
            if (k == 0) {
              if (n.length() != 0.0f) {
                n.normalize();
                n.negate();
              }
              normals.add(n.x);
              normals.add(n.y);
              normals.add(n.z);
              vertices.add(v.x);
              vertices.add(v.y);
              vertices.add(v.z);
            }
            
            if (!body && !head) {
              if (norm.length() != 0.0f) {
                norm.normalize();
              }
              // Front faces negate the normal except on the lid row, and the back pass does the
              // reverse, so the two passes offset to opposite sides.
              if (lid && !front || !lid && front) {
                norm.negate();
              }
              normals.add(norm.x);
              normals.add(norm.y);
              normals.add(norm.z);
              norm.scale(Math.abs(thickness));
              vertices.add(v.x + norm.x);
              vertices.add(v.y + norm.y);
              vertices.add(v.z + norm.z);
              
              // Resets k so the last row repeats flat, with head set.
              if (j == bodyCount - 1 && k == headCount - 1) {
                head = true;
                k = -1;
              }
            }
            else {
              if (tn.length() != 0.0f) {
                tn.normalize();
                tn.negate();
              }
              
              normals.add(tn.x);
              normals.add(tn.y);
              normals.add(tn.z);
              vertices.add(v.x);
              vertices.add(v.y);
              vertices.add(v.z);
              
              // Resets k so the first row repeats as the offset copy.
              if (body && k == headCount - 1) {
                body = false;
                k = -1;
              }
            }
            
            // Runs both at the real last point and right after a reset, so every row copy ends
            // with an extra vertex.
            if (k == -1 || k == headCount - 1) {
              if (n.length() != 0.0f) {
                n.normalize();
              }
              
              normals.add(n.x);
              normals.add(n.y);
              normals.add(n.z);
              vertices.add(v.x);
              vertices.add(v.y);
              vertices.add(v.z);
            }
          }
        }
      }
      // From here the counts match the written layout: a section spans headCount*bodyCount
      // vertices.
      headCount += 2;
      bodyCount += 2;
      for (int i = 0; i < sections.size() - (Settings2.instance.shortArrowHeads.value ? 2 : 3); i++) {
        int offset = i*headCount*bodyCount + vertexOffset;
        
        for (int j = 0; j < bodyCount - 1; j++) {
          int o = offset + j*headCount;
          
          for (int k = 0; k < headCount - 1; k++) {
            int num = k;
            
            int[] face = new int[] {
              o + num,
              o + headCount + num,
              o + headCount + num + 1,
              o + num,
              o + num + 1,
              o + headCount + num + 1,
            };
            
            // Outside the final faced section, the last column's far corners jump to column 1 of
            // the next section, skipping its leading extra column.
            if (k == headCount - 2 && i != sections.size() - (Settings2.instance.shortArrowHeads.value ? 3 : 4)) {
              face[2] += headCount*bodyCount - k;
              face[4] += headCount*bodyCount - k;
              face[5] += headCount*bodyCount - k;
            }
            
            // Column 0 of later sections is left out because the stitch above already spans it.
            if (k == 0 && i > 0) {
            } else {
              if (front) {
                indices.add(face[0]);
                indices.add(face[1]);
                indices.add(face[2]);
                
                indices.add(face[3]);
                indices.add(face[5]);
                indices.add(face[4]);
              } else {
                indices.add(face[0]);
                indices.add(face[2]);
                indices.add(face[1]);
                
                indices.add(face[3]);
                indices.add(face[4]);
                indices.add(face[5]);
              }
            }
          }
        }
      }
    }
    
    setData(vertices, normals, indices);
  }
  
  public final void draw(GL2 gl, LightingShader shader, ShapeCache shapes, MatrixStack renderer) {
    // Outside the chain scheme the shader keeps its current diffuse colour.
    if (Settings2.instance.colorScheme.value == ColorScheme.CHAIN.getCode()) {
      shader.setDiffuseColor(gl, hueColor(radius));
    }
    shader.setModelView(gl, renderer.getMatrix());
    
    if (!isUploaded()) {
      upload(gl);
    }
    bindAttributes(gl, shader);
    draw(gl);
    unbindAttributes(gl, shader);
    
    // push and pop keep the tail's scaling and rotation from affecting later draws.
    renderer.push();
    renderer.multiplyRight(transform);
    renderer.scaleAxes(0.5f, length, 1.3f);
    renderer.rotate(Math.PI * 0.5, 0.0f, 1.0f, 0.0f);
    shader.setModelView(gl, renderer.getMatrix());
    
    shapes.getArrowTail().bindAttributes(gl, shader);
    shapes.getArrowTail().draw(gl);
    shapes.getArrowTail().unbindAttributes(gl, shader);
    
    renderer.pop();
  }
  
  @Override
  protected final Point3f[] startPoints() {
    // Reads the first point of the middle spline row in the last section and in the section two or
    // three before it.
    int center = ((RibbonSegment) sections.get(sections.size() - 1)).getSpline().size()/2;
    return new Point3f[] {
      new Point3f(((Point3f) ((ArrayList) ((RibbonSegment) sections.get(sections.size() - 1)).getSpline().get(center)).get(0))),
      new Point3f(((Point3f) ((ArrayList) ((RibbonSegment) sections.get(sections.size() - (Settings2.instance.shortArrowHeads.value ? 2 : 3))).getSpline().get(center)).get(0)))
    };
  }
  
  @Override
  protected final Point3f[] endPoints() {
    int center = ((RibbonSegment) sections.get(0)).getSpline().size()/2;
    return new Point3f[] {
      new Point3f(((Point3f) ((ArrayList) ((RibbonSegment) sections.get(0)).getSpline().get(center)).get(0))),
      new Point3f(((Point3f) ((ArrayList) ((RibbonSegment) sections.get(Settings2.instance.shortArrowHeads.value ? 1 : 2)).getSpline().get(center)).get(0)))
    };
  }
}
