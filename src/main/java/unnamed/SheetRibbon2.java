/*
 * Builds a sheet ribbon for a run of residues and offers three ways to draw it, chosen by
 * renderMode. The constructor precomputes two placements for a scaled cone shape: one along the
 * chord from the first to the last C atom, oriented by the averaged C-to-base direction, and one
 * along the principal axis of the C and base atom positions, found by eigen-decomposing their
 * scatter matrix. buildFrames turns the residues into a trimmed, smoothed list of RibbonSegment
 * frames, and buildMesh turns those frames' splines into two-sided vertex, normal and index data,
 * so buildFrames must run first. startPoints and endPoints return the cap points for the current
 * mode.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.decomposition.Eigenvalue;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class SheetRibbon2 extends ArrowGeometry {

   /**
    * Residues in chain order; index 0 is read for the chord and projections but skipped by the
    * averaging loops.
    */
   private final ArrayList atoms;
   private final ArrayList<RibbonSegment> frames;
   /**
    * Holds the posOrder fraction, which draw passes to hueColor under the chain color scheme.
    */
   private final float width;
   /**
    * Lengths that scale the cone along its long axis: chordLength in mode 0, axisLength in mode 1.
    */
   private final float chordLength;
   private final float axisLength;
   private final R064Store startTransform;
   private final R064Store endTransform;
   /**
    * Projected axis endpoints, used as mode 1 cap points; inside the constructor, locals with
    * these names shadow them until they are assigned.
    */
   private final Point3f startPoint;
   private final Point3f endPoint;

   public SheetRibbon2(ArrayList atoms, float posOrder) {
      super(atoms);
      this.frames = new ArrayList<>();
      this.atoms = atoms;
      this.width = posOrder;

      // compute transforms for cylindrical geometry
      Residue first = (Residue) atoms.get(0);
      Residue last = (Residue) atoms.get(atoms.size() - 1);
      Point3f startPoint = new Point3f(first.getCAtom().getX(), first.getCAtom().getY(), first.getCAtom().getZ());
      Point3f endPoint = new Point3f(last.getCAtom().getX(), last.getCAtom().getY(), last.getCAtom().getZ());
      
      Vector3f lastDirection = null;
      Vector3f mainDirection = new Vector3f();

      // first compute average direction of sheet segment
      for (int i = 1; i < atoms.size(); i++) {
         Residue r = (Residue) atoms.get(i);
         Vector3f direction = new Vector3f(r.getBaseAtom().getX() - r.getCAtom().getX(),
                 r.getBaseAtom().getY() - r.getCAtom().getY(),
                 r.getBaseAtom().getZ() - r.getCAtom().getZ());
         
         if (lastDirection != null) {
            if (direction.angle(lastDirection) > Math.PI / 2.f) {
               direction.negate();
            }
         }
         mainDirection.add(direction); // sum of all base vectors used for orientation
         lastDirection = direction;
      }

      // Divides by atoms.size() - 1, the number of vectors summed.
      mainDirection.scale(1.f / (atoms.size() - 1)); // avg of vectors

      // compute transform from the first to the last residue
      Point3f halfEnd = new Point3f(endPoint);
      halfEnd.add(mainDirection);
      this.chordLength = startPoint.distance(endPoint);
      startTransform = buildTransform(startPoint, endPoint, halfEnd);

      // compute a transformation so that a cylindrical tube encloses 
      // amino acid sequence
      Vector3f average = new Vector3f(); // average atom position
      for (int i = 1; i < atoms.size(); i++) {
         Residue r = (Residue) atoms.get(i);
         Point3f carbon = new Point3f(r.getCAtom().getX(),
                 r.getCAtom().getY(),
                 r.getCAtom().getZ());
         Point3f base = new Point3f(r.getBaseAtom().getX(),
                 r.getBaseAtom().getY(),
                 r.getBaseAtom().getZ());
         average.add(carbon);
         average.add(base);
      }
      // Residues 1..n-1 add two points each, hence .5 / (n - 1); e.g. three residues give four
      // points and a scale of 0.25.
      average.scale(.5f / (atoms.size() - 1));

      // build the scatter matrix of the atom positions around the average
      R064Store covarianceMatrix = (R064Store) R064Store.FACTORY.make(3, 3);
      for (int i = 1; i < atoms.size(); i++) {
         Residue r = (Residue) atoms.get(i);
         Point3f carbon = new Point3f(r.getCAtom().getX(), r.getCAtom().getY(), r.getCAtom().getZ());
         Point3f base = new Point3f(r.getBaseAtom().getX(), r.getBaseAtom().getY(), r.getBaseAtom().getZ());

         carbon.sub(average);
         base.sub(average);

         covarianceMatrix.add(0, 0, (double) carbon.x * carbon.x + base.x * base.x);
         covarianceMatrix.add(0, 1, (double) carbon.x * carbon.y + base.x * base.y);
         covarianceMatrix.add(0, 2, (double) carbon.x * carbon.z + base.x * base.z);
         covarianceMatrix.add(1, 1, (double) carbon.y * carbon.y + base.y * base.y);
         covarianceMatrix.add(1, 2, (double) carbon.y * carbon.z + base.y * base.z);
         covarianceMatrix.add(2, 2, (double) carbon.z * carbon.z + base.z * base.z);
      }

      // note : this matrix is symmetric
      covarianceMatrix.set(1, 0, covarianceMatrix.doubleValue(0, 1));
      covarianceMatrix.set(2, 0, covarianceMatrix.doubleValue(0, 2));
      covarianceMatrix.set(2, 1, covarianceMatrix.doubleValue(1, 2));

      // compute eigen vectors and use the first eigen vector as axis direction
      Eigenvalue<Double> decomp = Eigenvalue.R064.make(covarianceMatrix);
      decomp.decompose(covarianceMatrix);
      MatrixStore<Double> eigenVectors = decomp.getV();

      Vector3f principalAxis = new Vector3f(eigenVectors.floatValue(0, 0),
              eigenVectors.floatValue(1, 0),
              eigenVectors.floatValue(2, 0));

      // find the start and end points by projecting to axis
      Residue r0 = (Residue) atoms.get(0);
      Vector3f projectedAxis = new Vector3f(r0.getCAtom().getX(),
              r0.getCAtom().getY(),
              r0.getCAtom().getZ());
      projectedAxis.sub(average);
      Point3f r0proj = new Point3f();
      // Projects the first C atom onto the line through average along principalAxis: average + ((c
      // - average) · axis) axis; e.g. average (0,0,0), axis (1,0,0) and c = (3,2,0) give (3,0,0).
      r0proj.scaleAdd(projectedAxis.dot(principalAxis), principalAxis, average);

      Residue r1 = (Residue) atoms.get(atoms.size() - 1);
      projectedAxis.set(r1.getCAtom().getX(),
              r1.getCAtom().getY(),
              r1.getCAtom().getZ());
      projectedAxis.sub(average);
      Point3f r1proj = new Point3f();
      r1proj.scaleAdd(projectedAxis.dot(principalAxis), principalAxis, average);

      // use the second eigen vector to find orientation of cylinder
      Point3f minAxis = new Point3f(eigenVectors.floatValue(0, 1),
              eigenVectors.floatValue(1, 1),
              eigenVectors.floatValue(2, 1));

      // minAxis becomes r1proj - v1, so buildTransform's small axis, endPoint - endDirectionPoint,
      // equals the second eigenvector v1 itself.
      minAxis.negate();
      minAxis.add(r1proj);

      this.axisLength = r0proj.distance(r1proj);
      this.startPoint = r0proj;
      this.endPoint = r1proj;
      endTransform = buildTransform(r0proj, r1proj, minAxis);

   }

   /**
    * Returns a 4x4 matrix whose columns are unit axes plus a translation to startPoint. Column 1
    * is the start-to-end direction, column 0 is long × small, and column 2 is (long × small) ×
    * long, which is the part of the small axis perpendicular to the long one. For example, start
    * (0,0,0), end (0,2,0) and direction point (0,2,1) give columns (-1,0,0), (0,1,0) and (0,0,-1).
    */
   private static R064Store buildTransform(Point3f startPoint, Point3f endPoint, Point3f endDirectionPoint) {
      Vector3f longAxis = new Vector3f(endPoint);// -> quad's long side
      longAxis.sub(startPoint);
      Vector3f smallAxis = new Vector3f(endPoint);
      smallAxis.sub(endDirectionPoint);
      Vector3f thirdAxis = new Vector3f();
      thirdAxis.cross(longAxis, smallAxis);

      Vector3f fourthAxis = new Vector3f();
      fourthAxis.cross(thirdAxis, longAxis);

      thirdAxis.normalize();
      longAxis.normalize();
      fourthAxis.normalize();

      R064Store t = (R064Store) R064Store.FACTORY.makeEye(4L, 4L); // aka identity matrix
      t.set(0, 0, thirdAxis.x); // first column
      t.set(1, 0, thirdAxis.y);
      t.set(2, 0, thirdAxis.z);
      t.set(0, 1, longAxis.x); // second column
      t.set(1, 1, longAxis.y);
      t.set(2, 1, longAxis.z);
      t.set(0, 2, fourthAxis.x); // third column
      t.set(1, 2, fourthAxis.y);
      t.set(2, 2, fourthAxis.z);
      t.set(0, 3, startPoint.x); // fourth column -> translation to the start point
      t.set(1, 3, startPoint.y);
      t.set(2, 3, startPoint.z);

      return t;
   }

   /**
    * Expands each residue into c identical frames, then links, smooths and trims them. Inner
    * residues give one frame, the first gives 5 and the last gives 6, one fewer each with short
    * arrow heads; e.g. four residues give 5+1+1+6 = 13 frames, and 7 remain after trimming.
    */
   public final void buildFrames() {

      frames.clear();
      Vector3f lastDirection = null;

      for (int i = 0; i < atoms.size(); i++) {
         // update positions
         Residue r = (Residue) atoms.get(i);
         int c = 1;
         if (i == 0) {
            c = 5;
         } else if (i == atoms.size() - 1) {
            c = 6;
         }
         // Only the end residues have c > 1, so only they lose a copy.
         if (c > 1 && Settings2.instance.shortArrowHeads.value) {
            c--;
         }
         float x = r.getBaseAtom().getX();
         float y = r.getBaseAtom().getY();
         float z = r.getBaseAtom().getZ();

         boolean flip = false;

         Vector3f direction = new Vector3f(x - r.getCAtom().getX(),
                 y - r.getCAtom().getY(),
                 z - r.getCAtom().getZ());
         // check orientation of base atom from last iteration and adjust

         if (lastDirection != null) {
            if (direction.angle(lastDirection) > Math.PI / 2.f) {
               flip = true;
            }
         }

         // The flipped base point is the base reflected through the C atom, 2C - B; e.g. C =
         // (1,0,0), B = (1,1,0) gives (1,-1,0).
         if (flip) {
            x = 2 * r.getCAtom().getX() - r.getBaseAtom().getX();
            y = 2 * r.getCAtom().getY() - r.getBaseAtom().getY();
            z = 2 * r.getCAtom().getZ() - r.getBaseAtom().getZ();
            direction.negate();
         }

         for (int m = 0; m < c; m++) {
            RibbonSegment rs = new RibbonSegment(r.getType());
            rs.getStartPoint().set(r.getCAtom().getX(),
                    r.getCAtom().getY(),
                    r.getCAtom().getZ());
            rs.getEndPoint().set(x, y, z);
            rs.setInHelix(true);
            frames.add(rs);
         }
         // Stores the direction after any flip, so the next residue is compared with the side
         // actually used.
         lastDirection = direction;
      }

      if (!frames.isEmpty()) { // compute tangent frames
         // ribbonWidth is swapped for thickness / sheetDivisions while the frames are computed,
         // then set back to its saved value.
         float s = Settings2.instance.ribbonWidth.value;
         Settings2.instance.ribbonWidth.value = Settings2.instance.ribbonThickness.value / Settings2.instance.sheetDivisions.value;
         // The last frame gets no computeFrame call because it has no following start point.
         for (int i = 0; i < frames.size() - 1; i++) {
            frames.get(i).computeFrame(frames.get(i + 1).getStartPoint(), Settings2.instance.ribbonLineCount.value, true);
         }
         Settings2.instance.ribbonWidth.value = s; // restore previous value

         // smooth out every frame except the first two and the last three
         for (int i = 2; i < frames.size() - 3; i++) {
            frames.get(i).smooth(frames.get(i - 2), frames.get(i - 1),
                    frames.get(i + 1), Settings2.instance.ribbonSplineResolution.value);
         }
         // remove the first three and the last three frames
         for (int i = 0; i < 3; i++) {
            frames.remove(0);
            frames.remove(frames.size() - 1);
         }
      }
   }

   /**
    * Builds the top side (positive w), then the bottom side (negative w) into shared lists. Each
    * frame adds a grid of (rows + 2) x (cols + 2) vertices per side: every spline row gets an
    * extra first and last vertex with tangent normals, and the first and last spline rows are
    * emitted twice, once unoffset with edge normals.
    */
   public final void buildMesh() {

      ArrayList vertexData = new ArrayList();
      ArrayList normalData = new ArrayList();
      ArrayList elementData = new ArrayList();

      // build top and bottom side
      for (int side = 0; side < 2; side++) {

         float w = Settings2.instance.ribbonWidth.value / 2.f;
         boolean topSide = side == 0;
         if (!topSide) {
            w = -w;
         }

         // Index of this side's first vertex, so the bottom side's indices start after the top
         // side's vertices.
         int offset = vertexData.size() / 3;
         int rows = frames.get(0).getSpline().size();
         int cols = frames.get(0).getSpline().get(0).size();

         for (int f = 0; f < frames.size(); f++) {
            RibbonSegment frame = frames.get(f);
            for (int row = 0; row < rows; row++) {
               ArrayList<Point3f> splineRow = frame.getSpline().get(row);
               boolean skipLeft = row == 0;
               boolean addRightSide = false;
               for (int col = 0; col < cols; col++) {
                  Point3f p = splineRow.get(col);
                  int nc, nf;
                  nc = nf = 0;
                  if (col < cols - 1) {
                     nc = col + 1;
                     nf = f;
                  } else { // move to the first column of the next frame, unless this is one of the last frames
                     // At the last column, the next neighbour is column 0 of the next frame,
                     // except on the final frame (or the final two without short heads), where the
                     // previous column is used instead.
                     if (f < frames.size() - (Settings2.instance.shortArrowHeads.value ? 1 : 2)) {
                        nf = f + 1;
                        nc = 0;
                     } else {
                        nc = col - 1;
                        nf = f;
                     }
                  }

                  Point3f nextCol = frames.get(nf).getSpline().get(row).get(nc); // face along more

                  int r;
                  boolean flip = false;
                  // The last row uses the previous row as its neighbour and sets flip, because v2
                  // then points the other way and reverses the cross product.
                  if (row < rows - 1) {
                     r = row + 1;
                  } else {
                     r = row - 1;
                     flip = true;
                  }
                  Point3f nextRow = frame.getSpline().get(r).get(col); // face along less

                  Vector3f v1 = new Vector3f(nextCol.x - p.x,
                          nextCol.y - p.y,
                          nextCol.z - p.z);

                  Vector3f v2 = new Vector3f(nextRow.x - p.x,
                          nextRow.y - p.y,
                          nextRow.z - p.z);

                  Vector3f normal = new Vector3f(); // face normal
                  normal.cross(v1, v2);

                  if (col == 0) { // add point on screen plane, normal along tangent
                     if (v1.length() != 0) {
                        v1.normalize();
                        v1.negate();
                     }

                     normalData.add(v1.x);
                     normalData.add(v1.y);
                     normalData.add(v1.z);
                     vertexData.add(p.x);
                     vertexData.add(p.y);
                     vertexData.add(p.z);

                  }

                  // Edge-row vertices stay on the spline point and use the in-plane direction away
                  // from the neighbouring row as their normal.
                  if (skipLeft || addRightSide) {
                     if (v2.length() != 0) {
                        v2.normalize();
                        v2.negate();
                     }

                     normalData.add(v2.x);
                     normalData.add(v2.y);
                     normalData.add(v2.z);
                     vertexData.add(p.x);
                     vertexData.add(p.y);
                     vertexData.add(p.z);

                     if (skipLeft && col == cols - 1) {
                        skipLeft = false;
                        // Setting col to -1 makes the loop restart row 0 at column 0 after the
                        // increment, this time on the default path, which emits the row's second
                        // copy.
                        col = -1;
                     }
                  } else { // default path
                     if (normal.length() != 0) {
                        normal.normalize();
                     }

                     // Negates when flip differs from topSide; e.g. a middle row on the top side
                     // is negated, while the last row on the top side is kept because v2 already
                     // points backward.
                     if ((flip && !topSide) || (!flip && topSide)) {
                        normal.negate();
                     }

                     normalData.add(normal.x);
                     normalData.add(normal.y);
                     normalData.add(normal.z);
                     // Only |w| is used for the offset; the side is chosen by the normal's sign
                     // set above.
                     normal.scale(Math.abs(w));
                     vertexData.add(p.x + normal.x);
                     vertexData.add(p.y + normal.y);
                     vertexData.add(p.z + normal.z);

                     if (row == rows - 1 && col == cols - 1) { // add right side
                        addRightSide = true;
                        // Reruns the last row from column 0 on the addRightSide path, emitting its
                        // unoffset edge copy.
                        col = -1;
                     }
                  }

                  // add screen plane point, normal vector along tangent 
                  if (col == -1 || col == cols - 1) {
                     if (v1.length() != 0) {
                        v1.normalize();
                     }

                     normalData.add(v1.x);
                     normalData.add(v1.y);
                     normalData.add(v1.z);
                     vertexData.add(p.x);
                     vertexData.add(p.y);
                     vertexData.add(p.z);

                  }
               }
            }
         }

         // Grid size per frame in vertices; e.g. a spline of 3 rows x 4 columns gives a 5 x 6
         // grid, 30 vertices per frame per side.
         rows += 2; // add two to 'rows' for elements
         cols += 2; // add two to 'cols' for elements

         // Each grid cell between rows i and i+1 and columns j and j+1 becomes two triangles. For
         // the last column, adding rows*cols - j moves the right-hand indices to column 1 of the
         // same row in the next frame; e.g. rows 5, cols 6, j 4 gives adjust 26 and seg[4] =
         // start0 + 31. The final frame pair is not shifted.
         for (int f = 0; f < frames.size() - 1; f++) {
            int frameOffset = offset + f * rows * cols;
            for (int i = 0; i < rows - 1; i++) {
               int start0 = frameOffset + i * cols;
               int start1 = frameOffset + (i + 1) * cols;
               for (int j = 0; j < cols - 1; j++) {
                  int[] seg = new int[]{start0 + j, start1 + j, start1 + j + 1,
                     start0 + j, start0 + j + 1, start1 + j + 1};
                  if (j == cols - 2) {
                     if (f != frames.size() - 2) {
                        int adjust = rows * cols - j;
                        seg[2] += adjust;
                        seg[4] += adjust;
                        seg[5] += adjust;
                     }
                  }
                  // Column 0 cells are drawn only for the first frame, since the stitched last
                  // column of the previous frame already covers that gap.
                  if (j == 0 && f > 0) { // skip the first column of every frame but the first
                     continue;
                  }
                  // The bottom side swaps two indices in each triangle, giving it the opposite
                  // winding to the top side.
                  if (topSide) {
                     elementData.add(seg[0]);
                     elementData.add(seg[1]);
                     elementData.add(seg[2]);
                     elementData.add(seg[3]);
                     elementData.add(seg[5]);
                     elementData.add(seg[4]);
                  } else {
                     elementData.add(seg[0]);
                     elementData.add(seg[2]);
                     elementData.add(seg[1]);
                     elementData.add(seg[3]);
                     elementData.add(seg[4]);
                     elementData.add(seg[5]);
                  }
               }
            }
         }
      }

      // Hands the lists to the inherited geometry; draw uploads them on first use in mode 2.
      setData(vertexData, normalData, elementData);
   }

   /**
    * Draws lines from each carbon atom to its base atom and between successive carbon atoms.
    */
   public final void drawSegments(GL2 gl, LightingShader sn,
           ShapeCache rm, MatrixStack ol) {
      Point3f last = null;
      for (Residue r : (ArrayList<Residue>) atoms) {
         Point3f carbon = new Point3f(r.getCAtom().getX(), r.getCAtom().getY(), r.getCAtom().getZ());
         Point3f base = new Point3f(r.getBaseAtom().getX(), r.getBaseAtom().getY(), r.getBaseAtom().getZ());
         SegmentRenderer.drawSegment(gl, sn, rm, ol, carbon, base);
         if (last != null) {
            SegmentRenderer.drawSegment(gl, sn, rm, ol, carbon, last);
         }
         last = carbon;
      }
   }

   public final void draw(GL2 gl, LightingShader sn, ShapeCache rm, MatrixStack ol) {
      // Under the chain color scheme, the hue from the stored fraction replaces the sheet color
      // set by the caller.
      if (Settings2.instance.colorScheme.value == ColorScheme.CHAIN.getCode()) {
         sn.setDiffuseColor(gl, hueColor(this.width));
      }

      switch (Settings2.instance.renderMode.value) {

         // The cone is scaled by ribbonWidth on x, the chord length on y (start to end) and
         // ribbonThickness on z, in the frame built by buildTransform.
         case 0: { // draw a scaled shape along the first-to-last residue chord
            ol.push();
            ol.multiplyRight(startTransform);
            ol.scaleAxes(Settings2.instance.ribbonWidth.value, chordLength,
                    Settings2.instance.ribbonThickness.value);
            sn.setModelView(gl, ol.getMatrix());
            rm.getCone().bindAttributes(gl, sn);
            rm.getCone().draw(gl);
            rm.getCone().unbindAttributes(gl, sn);
            ol.pop();
         }
         break;

         case 1: { // draw a scaled shape along the principal axis
            ol.push();
            ol.multiplyRight(endTransform);
            ol.scaleAxes(Settings2.instance.ribbonWidth.value, axisLength,
                    Settings2.instance.ribbonThickness.value);
            sn.setModelView(gl, ol.getMatrix());
            rm.getCone().bindAttributes(gl, sn);
            rm.getCone().draw(gl);
            rm.getCone().unbindAttributes(gl, sn);
            ol.pop();
         }
         break;

         case 2: {

            sn.setModelView(gl, ol.getMatrix());

            // Uploads lazily on the first mode-2 draw; draw(gl) is the one-argument overload, not
            // this method.
            if (!isUploaded()) {
               upload(gl);
            }

            bindAttributes(gl, sn);
            draw(gl);
            unbindAttributes(gl, sn);
         }
         break;

      }
   }

   /**
    * Returns the last point of the ribbon, then a point before it, for the current mode. Mode 2
    * needs at least two frames from buildFrames; a mode other than 0 to 2 returns two nulls.
    */
   @Override
   protected final Point3f[] startPoints() {

      Point3f a = null, b = null;

      switch (Settings2.instance.renderMode.value) {

         case 0: { // CAP CALCULATIONS
            Residue last = (Residue) atoms.get(atoms.size() - 1);
            Residue first = (Residue) atoms.get(0);

            a = new Point3f(last.getCAtom().getX(),
                 last.getCAtom().getY(),
                 last.getCAtom().getZ());

            b = new Point3f(first.getCAtom().getX(),
                 first.getCAtom().getY(),
                 first.getCAtom().getZ());

            break;
         }
         case 1: { // CAP CALCULATIONS
            a = endPoint;
            b = startPoint;

            break;
         }

         case 2: { // CAP CALCULATIONS
            ArrayList outer = frames.get(frames.size() - 1).getSpline();
            // Middle spline row; e.g. 5 rows give row 2, whose first vertex lies on the ribbon's
            // center line.
            int division = outer.size() / 2;
            ArrayList center = frames.get(frames.size() - 1).getSpline().get(division);
            ArrayList secondLast = frames.get(frames.size() - 2).getSpline().get(division);
            a = new Point3f((Point3f) center.get(0));
            b = new Point3f((Point3f) secondLast.get(0));
            break;
         }
      }

      return new Point3f[]{a, b};
   }

   /**
    * Mirror of startPoints: returns the first point, then a point after it, using the first and
    * second frames in mode 2.
    */
   @Override
   protected final Point3f[] endPoints() {

      Point3f a = null, b = null;

      switch (Settings2.instance.renderMode.value) {

         case 0: { // CAP CALCULATIONS
            Residue first = (Residue) atoms.get(0);
            Residue last = (Residue) atoms.get(atoms.size() - 1);
            a = new Point3f(first.getCAtom().getX(), first.getCAtom().getY(), first.getCAtom().getZ());
            b = new Point3f(last.getCAtom().getX(), last.getCAtom().getY(), last.getCAtom().getZ());
            break;
         }
         case 1: { // CAP CALCULATIONS
            a = startPoint;
            b = endPoint;
            break;
         }

         case 2: { // CAP CALCULATIONS
            ArrayList outer = frames.get(0).getSpline();
            int division = outer.size() / 2;
            ArrayList center = frames.get(0).getSpline().get(division);
            ArrayList secondFirst = frames.get(1).getSpline().get(division);
            a = new Point3f((Point3f) center.get(0));
            b = new Point3f((Point3f) secondFirst.get(0));
            break;
         }
      }

      return new Point3f[]{a, b};
   }

}
