/*
 * Builds and draws a tube through each residue's sugar atom, optionally extended by sections from
 * attached caps. Callers set the caps, then call buildSections, which makes one RibbonResidue per
 * residue, lets the caps add sections at each end, curves them and trims three from each end.
 * buildGeometry wraps the sections in a TubeMesh and commits its buffers, and draw renders that
 * mesh. With exactly three residues and a missing cap, all three steps return early.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import javax.vecmath.Point3f;

public final class TubeChain extends ArrowGeometry {

  private final ArrayList points;
  private final ArrayList sections = new ArrayList();
  private final float radius;
  private TubeMesh mesh;
  
  public TubeChain(ArrayList points, float radius) {
    super(points);
    
    this.points = points;
    this.radius = radius;
  }
  
  public final void buildSections() {
    // buildGeometry and draw share this guard, so draw never reads mesh after an early return
    // here.
    if (points.size() == 3 && (startCap == null || endCap == null)) {
      return;
    }
    
    sections.clear();
    
    if (startCap != null) {
      // The start cap adds its sections before the residues and the end cap after them.
      startCap.buildArrow(sections, true);
    }
    
    //initialize spline points
    for (int i = 0; i < points.size(); i++) {
      Residue p = (Residue) points.get(i);
      
      RibbonResidue section = new RibbonResidue(p.getType());
      section.getPosition().set(p.getSugarAtom().getX(), p.getSugarAtom().getY(), p.getSugarAtom().getZ());
      // The sugar atom sets the tube's path; the base atom is kept as the side point.
      section.getSidePoint().set(p.getBaseAtom().getX(), p.getBaseAtom().getY(), p.getBaseAtom().getZ());
      sections.add(section);
    }
    
    if (endCap != null) {
      endCap.buildArrow(sections, false);
    }
    
    if (sections.isEmpty()) {
      return;
    }
    
    for (int i = 0; i < sections.size() - 1; i++) {
      ((RibbonResidue) sections.get(i)).computeFrame(((RibbonResidue) sections.get(i + 1)).getPosition());
    }
    
    for (int i = 2; i < sections.size() - 3; i++) {
      ((RibbonResidue) sections.get(i)).computeCurve((RibbonResidue) sections.get(i - 2), (RibbonResidue) sections.get(i - 1), (RibbonResidue) sections.get(i + 1), Settings2.instance.curveResolution.value);
    }
    
    // Needs at least six sections.
    for (int i = 0; i < 3; i++) {
      sections.remove(0);
      sections.remove(sections.size() - 1);
    }
  }

  public final void buildGeometry() {
    if (points.size() == 3 && (startCap == null || endCap == null)) {
      return;
    }
    
    // Each call makes a new mesh, replacing the previous buffers.
    mesh = new TubeMesh(sections);
    mesh.buildRings();
    
    for (GeometryBuffers ring : (ArrayList<GeometryBuffers>) mesh.getRings()) {
      ring.commit();
    }
  }
  
  public final void draw(GL2 gl, LightingShader shader, ShapeCache shapes, MatrixStack renderer) {
    if (points.size() == 3 && (startCap == null || endCap == null)) {
      return;
    }
    
    if (Settings2.instance.colorScheme.value == ColorScheme.CHAIN.getCode()) {
      shader.setDiffuseColor(gl, hueColor(radius));
    }
    mesh.draw(gl, shader);
  }

  private ArrowGeometry startCap;
  public final void setStartCap(ArrowGeometry cap) {
    startCap = cap;
  }
  
  private ArrowGeometry endCap;
  public final void setEndCap(ArrowGeometry cap) {
    endCap = cap;
  }
  
  @Override
  protected final Point3f[] startPoints() {
    return null;
  }
  
  @Override
  protected final Point3f[] endPoints() {
    return null;
  }
}
