/*
 * Turns a run of sheet residues into a thick ribbon and draws it. smooth expands the residues into
 * RibbonSegment pieces, with extra copies at both ends, computes their frames and splines and
 * trims the ends. buildGeometry turns those splines into two offset faces plus edge strips, stored
 * as flat position, normal, index and color lists, and render uploads that data on first use and
 * draws it. startPoints and endPoints also read the smoothed segments, so smooth must run before
 * them and before buildGeometry.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public final class SheetRibbon extends ArrowGeometry {
  private final ArrayList controlPoints;
  private final float width;
  /**
   * Filled by smooth. buildGeometry takes the row count and the points per row from the first
   * segment and uses them for every segment.
   */
  private final ArrayList segments = new ArrayList();

  public SheetRibbon(ArrayList controlPoints, float width) {
    super(controlPoints);
    this.controlPoints = controlPoints;
    this.width = width;
  }

  public final void smooth() {
    this.segments.clear();
    // One or two residues are all used; with more, the last is left out. The first residue gives 5
    // copies, the last one used gives 6 and each middle one gives 1, with one copy fewer at each
    // end under shortArrowHeads. Five residues without short heads give 5+1+1+6 = 13 segments,
    // trimmed to 7 below.
    int int0 = this.controlPoints.size();
    if (int0 > 2) {
      int0 = int0 - 1;
    }

    for (int int1 = 0; int1 < int0; ++int1) {
      Residue residue2 = (Residue)this.controlPoints.get(int1);
      int int2 = 1;
      if (int1 == 0) {
        int2 = 5;
      } else if (int1 == int0 - 1) {
        int2 = 6;
      }

      if (int2 > 1 && Settings2.instance.shortArrowHeads.value) {
        --int2;
      }

      float float0 = residue2.getBaseAtom().getX();
      float float1 = residue2.getBaseAtom().getY();
      float float2 = residue2.getBaseAtom().getZ();

      for (int int3 = 0; int3 < int2; ++int3) {
        RibbonSegment ribbonSegment = new RibbonSegment(residue2.getType());
        ribbonSegment.getStartPoint().set(residue2.getCAtom().getX(), residue2.getCAtom().getY(), residue2.getCAtom().getZ());
        ribbonSegment.getEndPoint().set(float0, float1, float2);
        ribbonSegment.setInSheet(true);
        this.segments.add(ribbonSegment);
      }
    }

    if (!this.segments.isEmpty()) {
      float float3 = Settings2.instance.ribbonWidth.value;
      float float4 = Settings2.instance.lowerWidthFactor.value;
      // The width settings are global, so they hold fixed sheet values only while frames are
      // computed and are restored right after. Each frame aims at the next segment's start, so the
      // last segment gets none.
      Settings2.instance.ribbonWidth.value = 3.0F;
      Settings2.instance.lowerWidthFactor.value = Settings2.instance.shortArrowHeads.value ? 1.0F : 1.8F;

      int int4;
      for (int4 = 0; int4 < this.segments.size() - 1; ++int4) {
        ((RibbonSegment)this.segments.get(int4)).computeFrame(((RibbonSegment)this.segments.get(int4 + 1)).getStartPoint(), Settings2.instance.ribbonLineCount.value, false);
      }

      Settings2.instance.ribbonWidth.value = float3;
      Settings2.instance.lowerWidthFactor.value = float4;

      // Smoothing needs two neighbours before and one after, so it covers indices 2 to size-4.
      // Removing three from each end then keeps only segments that were smoothed.
      for (int4 = 2; int4 < this.segments.size() - 3; ++int4) {
        ((RibbonSegment)this.segments.get(int4)).smooth((RibbonSegment)this.segments.get(int4 - 2), (RibbonSegment)this.segments.get(int4 - 1), (RibbonSegment)this.segments.get(int4 + 1), Settings2.instance.ribbonSplineResolution.value);
      }

      for (int4 = 0; int4 < 3; ++int4) {
        this.segments.remove(0);
        this.segments.remove(this.segments.size() - 1);
      }
    }
  }

  /**
   * Two passes each write a full copy of the ribbon. Face vertices are pushed 0.2 along the
   * surface normal, on opposite sides in the two passes, which gives the ribbon its thickness.
   * Inner rows in the first pass get edgeColor; all other vertices get helixColor.
   */
  public final void buildGeometry() {
    ArrayList arrayList0 = new ArrayList();
    ArrayList arrayList1 = new ArrayList();
    ArrayList arrayList2 = new ArrayList();
    ArrayList arrayList3 = new ArrayList();
    float[] float0 = Settings2.instance.helixColor.value.getColorComponents(new float[4]);
    float[] float1 = Settings2.instance.edgeColor.value.getColorComponents(new float[4]);

    for (int int0 = 0; int0 < 2; ++int0) {
      float float2 = 0.2F;
      int int1 = 1;
      if (int0 != 0) {
         int1 = 0;
      }

      if (int1 == 0) {
        float2 = -0.2F;
      }

      int int2 = arrayList0.size() / 3;
      int int3 = ((RibbonSegment)this.segments.get(0)).getSpline().size();
      int int4 = ((ArrayList)((RibbonSegment)this.segments.get(0)).getSpline().get(0)).size();

      for (int int5 = 0; int5 < this.segments.size(); ++int5) {
        RibbonSegment ribbonSegment = (RibbonSegment)this.segments.get(int5);

        for (int int6 = 0; int6 < int3; ++int6) {
          ArrayList arrayList4 = (ArrayList)ribbonSegment.getSpline().get(int6);
          int int7 = int6 == 0 ? 1 : 0;
          int int8 = 0;

          for (int int9 = 0; int9 < int4; ++int9) {
            Point3f point3f0 = (Point3f)arrayList4.get(int9);
            // At a row's last point, the along neighbour is the first point of the same row in the
            // next segment. In the last segment, or the last two without shortArrowHeads, it is
            // the previous point instead.
            int int10 = int5;
            int int11 = int9 + 1;
            if (int9 == int4 - 1) {
              if (int5 >= this.segments.size() - (Settings2.instance.shortArrowHeads.value ? 1 : 2)) {
                int11 -= 2;
              } else {
                 ++int10;
                 int11 = 0;
              }
            }

            Point3f point3f1 = (Point3f)((ArrayList)((RibbonSegment)this.segments.get(int10)).getSpline().get(int6)).get(int11);
            int int12 = 0;
            // The across neighbour is the same point in the next row, or the previous row on the
            // last row. int12 marks that case so the flipped cross product is negated back below.
            int int13 = int6 + 1;
            if (int6 == int3 - 1) {
              int13 -= 2;
              int12 = 1;
            }

            Point3f point3f2 = (Point3f)((ArrayList)ribbonSegment.getSpline().get(int13)).get(int9);
            Vector3f vector3f0 = new Vector3f(point3f1.x - point3f0.x, point3f1.y - point3f0.y, point3f1.z - point3f0.z);
            Vector3f vector3f1 = new Vector3f(point3f2.x - point3f0.x, point3f2.y - point3f0.y, point3f2.z - point3f0.z);
            Vector3f vector3f2 = new Vector3f();
            vector3f2.cross(vector3f0, vector3f1);
            if (int9 == 0) {
              if (vector3f0.length() != 0.0F) {
                vector3f0.normalize();
                vector3f0.negate();
              }

               arrayList1.add(vector3f0.x);
               arrayList1.add(vector3f0.y);
               arrayList1.add(vector3f0.z);
              arrayList0.add(point3f0.x);
              arrayList0.add(point3f0.y);
              arrayList0.add(point3f0.z);
               arrayList3.add(float0[0]);
               arrayList3.add(float0[1]);
               arrayList3.add(float0[2]);
            }

            // Most rows are walked once. The first row is walked twice: int7 makes the first walk
            // emit unshifted vertices with sideways normals before the shifted walk. The last row
            // is also walked twice: int8 adds a sideways walk after the shifted one. Setting int9
            // to -1 restarts the row, and each walk also gets a start vertex and an end vertex.
            if (int7 == 0 && int8 == 0) {
              if (vector3f2.length() != 0.0F) {
                vector3f2.normalize();
              }

              if (int12 != 0 && int1 == 0 || int12 == 0 && int1 != 0) {
                 vector3f2.negate();
              }

               arrayList1.add(vector3f2.x);
               arrayList1.add(vector3f2.y);
               arrayList1.add(vector3f2.z);
               vector3f2.scale(Math.abs(float2));
              arrayList0.add(point3f0.x + vector3f2.x);
              arrayList0.add(point3f0.y + vector3f2.y);
              arrayList0.add(point3f0.z + vector3f2.z);
              if (int1 == 0 || int6 <= 0 || int6 >= int3 - 1) {
                arrayList3.add(float0[0]);
                arrayList3.add(float0[1]);
                arrayList3.add(float0[2]);
              } else {
                arrayList3.add(float1[0]);
                arrayList3.add(float1[1]);
                arrayList3.add(float1[2]);
              }

              if (int6 == int3 - 1 && int9 == int4 - 1) {
                int8 = 1;
                 int9 = -1;
              }
            } else {
              if (vector3f1.length() != 0.0F) {
                vector3f1.normalize();
                vector3f1.negate();
              }

               arrayList1.add(vector3f1.x);
               arrayList1.add(vector3f1.y);
               arrayList1.add(vector3f1.z);
              arrayList0.add(point3f0.x);
              arrayList0.add(point3f0.y);
              arrayList0.add(point3f0.z);
               arrayList3.add(float0[0]);
               arrayList3.add(float0[1]);
               arrayList3.add(float0[2]);
              if (int7 != 0 && int9 == int4 - 1) {
                int7 = 0;
                 int9 = -1;
              }
            }

            // Every walk ends with a vertex whose normal points forward along the ribbon. int9 is
            // -1 here when a row has just been cut off for a second walk.
            if (int9 == -1 || int9 == int4 - 1) {
              if (vector3f0.length() != 0.0F) {
                vector3f0.normalize();
              }

               arrayList1.add(vector3f0.x);
               arrayList1.add(vector3f0.y);
               arrayList1.add(vector3f0.z);
              arrayList0.add(point3f0.x);
              arrayList0.add(point3f0.y);
              arrayList0.add(point3f0.z);
               arrayList3.add(float0[0]);
               arrayList3.add(float0[1]);
               arrayList3.add(float0[2]);
            }
          }
        }
      }

      // From here int3 counts strips per segment and int4 counts vertices per strip, including the
      // edge strips and end vertices. With 5 rows of 4 points, each segment holds 7 × 6 = 42
      // vertices.
      int3 += 2;
      int4 += 2;

      for (int int14 = 0; int14 < this.segments.size() - 1; ++int14) {
        int int15 = int14 * int3 * int4 + int2;

        for (int int16 = 0; int16 < int3 - 1; ++int16) {
          int int17 = int15 + int16 * int4;

          for (int int18 = 0; int18 < int4 - 1; ++int18) {
            // Two triangles fill each quad between strip int16 and the next strip. On the last
            // column of every segment except the second-last, int19 moves indices 2, 4 and 5 to
            // column 1 of the next segment, past its start vertex.
            int[] ints = new int[]{int17 + int18, int17 + int4 + int18, int17 + int4 + int18 + 1, int17 + int18, int17 + int18 + 1, int17 + int4 + int18 + 1};
            if (int18 == int4 - 2 && int14 != this.segments.size() - 2) {
              int int19 = int3 * int4 - int18;
              ints[2] += int19;
              ints[4] += int19;
              ints[5] += int19;
            }

            // Quads on column 0, which use the start vertex, are kept only for the first segment.
            // Indices are made for segments up to the second-last, and the two passes wind
            // triangles in opposite orders.
            if (int18 != 0 || int14 <= 0) {
              if (int1 != 0) {
                arrayList2.add(ints[0]);
                arrayList2.add(ints[1]);
                arrayList2.add(ints[2]);
                arrayList2.add(ints[3]);
                arrayList2.add(ints[5]);
                arrayList2.add(ints[4]);
              } else {
                arrayList2.add(ints[0]);
                arrayList2.add(ints[2]);
                arrayList2.add(ints[1]);
                arrayList2.add(ints[3]);
                arrayList2.add(ints[4]);
                arrayList2.add(ints[5]);
              }
            }
          }
        }
      }
    }

    this.setData(arrayList0, arrayList1, arrayList2);
    this.setColors(arrayList3);
  }

  /**
   * Under the chain color scheme, the whole ribbon takes its light diffuse color from hueColor of
   * the constructor's width value, and per-vertex colors stay off. Otherwise, per-vertex colors
   * are on only around this draw.
   */
  public final void render(GL2 gL20, LightingShader lightingShader, MatrixStack matrixStack0) {
    boolean boolean0 = false;
    if (Settings2.instance.colorScheme.value == ColorScheme.CHAIN.getCode()) {
      lightingShader.setLightDiffuseColor(gL20, this.hueColor(this.width));
      boolean0 = true;
    }

    lightingShader.setModelView(gL20, matrixStack0.getMatrix());
    if (!this.isUploaded()) {
      this.upload(gL20);
    }

    this.bindAttributes(gL20, lightingShader);
    if (!boolean0) {
      lightingShader.setVariableColors(gL20, true);
    }

    this.draw(gL20);
    if (!boolean0) {
      lightingShader.setVariableColors(gL20, false);
    }

    this.unbindAttributes(gL20, lightingShader);
  }

  /**
   * Draws lines from each carbon atom to its base atom and between successive carbon atoms.
   */
  public final void drawSegments(GL2 gl, LightingShader shader, ShapeCache shapes, MatrixStack matrixStack) {
    Point3f last = null;
    for (Residue residue : (ArrayList<Residue>) this.controlPoints) {
      Point3f carbon = new Point3f(residue.getCAtom().getX(), residue.getCAtom().getY(), residue.getCAtom().getZ());
      SegmentRenderer.drawSegment(gl, shader, shapes, matrixStack, carbon,
          new Point3f(residue.getBaseAtom().getX(), residue.getBaseAtom().getY(), residue.getBaseAtom().getZ()));
      if (last != null) {
        SegmentRenderer.drawSegment(gl, shader, shapes, matrixStack, carbon, last);
      }
      last = carbon;
    }
  }

  /**
   * Returns the first point of the middle spline row (rows / 2, so row 2 of 5) from the last
   * segment and from the segment two back, or one back under shortArrowHeads.
   */
  @Override
  protected final Point3f[] startPoints() {
    int int0 = ((RibbonSegment)this.segments.get(this.segments.size() - 1)).getSpline().size() / 2;
    return new Point3f[] {
    new Point3f((Point3f)((ArrayList)((RibbonSegment)this.segments.get(this.segments.size() - 1)).getSpline().get(int0)).get(0)), new Point3f((Point3f)((ArrayList)((RibbonSegment)this.segments.get(this.segments.size() - (Settings2.instance.shortArrowHeads.value ? 2 : 3))).getSpline().get(int0)).get(0))
  };
  }

  /**
   * Mirrors startPoints at the front, using the middle row of segment 0 and of segment 2, or
   * segment 1 under shortArrowHeads.
   */
  @Override
  protected final Point3f[] endPoints() {
    int int0 = ((RibbonSegment)this.segments.get(0)).getSpline().size() / 2;
    return new Point3f[] {
    new Point3f((Point3f)((ArrayList)((RibbonSegment)this.segments.get(0)).getSpline().get(int0)).get(0)), new Point3f((Point3f)((ArrayList)((RibbonSegment)this.segments.get(Settings2.instance.shortArrowHeads.value ? 1 : 2)).getSpline().get(int0)).get(0))
  };
  }
}
