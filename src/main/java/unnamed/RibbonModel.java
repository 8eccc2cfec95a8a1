/*
 * Turns each residue list of a chain into a sequence of coil, helix and sheet ribbons, then
 * prepares and draws them. The constructor centers the chain and cuts each qualifying list into
 * segments, handing each one to addSegment. addSegment picks the ribbon type from the segment's
 * last residue and links the new ribbon to the one before it through previousSegment, either as
 * caps or with a short joining coil. init runs every ribbon's preparation step, dispose runs their
 * mesh-building step, and render sets each list's configured color before drawing it.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import gui.threed.Camera;

import java.awt.Color;
import java.util.ArrayList;

public class RibbonModel extends RenderableObject {

   /**
    * Chain whose residue lists are read; the number of lists is the divisor of the hue fraction
    * given to every ribbon.
    */
   private final Chain structure;

   /**
    * Raw lists holding CoilRibbon, SheetRibbon and SheetRibbon2 objects respectively; init,
    * dispose and render cast them back to those element types.
    */
   private ArrayList coils, helices, sheets;
   /**
    * Last ribbon added, reset to null at the start of each residue list so caps and joins never
    * link ribbons from different lists.
    */
   private ArrowGeometry previousSegment;

   public RibbonModel(Chain structure) {

      coils = new ArrayList();
      helices = new ArrayList();
      sheets = new ArrayList();

      this.structure = structure;
      // Centering happens before any ribbon is built, so every ribbon reads atom positions that
      // are already centered.
      structure.center();
      for (int j = 0; j < structure.getResidueLists().size(); j++) {
         previousSegment = null;
         ArrayList rl = (ArrayList) structure.getResidueLists().get(j);
         // The upper-cased type of the fourth residue (index 3) decides the whole list: lists
         // whose type is not a key of ColorLibrary.colorSets get no ribbons.
         String type = ((Residue) rl.get(3)).getType().toUpperCase();
         if (ColorLibrary.colorSets.containsKey(type)) {
            ArrayList segment = null;
            for (int i = 0; i < rl.size(); i++) {
               Residue r = (Residue) rl.get(i);
               if (segment == null) {
                  segment = new ArrayList();
               } else if (!segment.isEmpty()
                       && (r.isSingleLink() || r.isDoubleLink())
                       && !(((Residue) segment.get(0)).isSingleLink()
                       || ((Residue) segment.get(0)).isDoubleLink())) { // start a new segment where a helix or sheet begins
                  // Reached when a single- or double-linked residue follows a segment whose first
                  // residue is neither, so a coil run is closed where a helix or sheet starts and
                  // the linked residue opens the next segment; e.g. types U U S S E give U U, then
                  // S S E.
                  addSegment(segment, j, null);
                  segment = new ArrayList();
               }
               segment.add(r);
               // An end-link residue closes the segment including itself; index i - segment.size()
               // is the residue just before it, e.g. a 3-residue segment ending at i = 7 holds
               // 5..7 and gets residue 4 as r0.
               if (r.isEndLink()) {
                  addSegment(segment, j, (Residue) rl.get(i - segment.size()));
                  segment = null;
               }
            }
            // Residues after the last end-link form a final segment; its preceding residue is
            // passed as r0 when the list has one, otherwise null.
            if (segment != null) {
               addSegment(segment, j,
                       rl.size() - 1 - segment.size() >= 0
                       ? (Residue) rl.get(rl.size() - 1 - segment.size())
                       : null);
            }
         }
      }

      init();

   }

   /**
    * Builds one ribbon from a segment, choosing helix, sheet or coil from its last residue. index
    * becomes the hue fraction index / listCount, e.g. list 2 of 4 gives 0.5; with a single list
    * index is forced to -1, so the fraction is -1.
    */
   private void addSegment(ArrayList segment, int index, Residue r0) {
      Residue r = (Residue) segment.get(segment.size() - 1);
      int amountOfChains;
      if ((amountOfChains = structure.getResidueLists().size()) == 1) {
         index = -1;
      }
      ArrowGeometry segmentRib;

      if (r.isSingleLink()) {
         // A three-residue helix segment gets r0 prepended, so the ribbon receives four residues.
         if (segment.size() == 3) {
            segment.add(0, r0);
         }
         helices.add(segmentRib = new SheetRibbon(segment, (float) index / (float) structure.getResidueLists().size()));
      } else if (r.isDoubleLink()) {

         // When the preceding residue has no C atom, one is synthesized by reflecting the second
         // residue's C atom through the first, ca0 + (ca0 - ca1); e.g. ca0 = (1,0,0), ca1 =
         // (2,0,0) gives (0,0,0). Its base atom sits at that point plus the first residue's
         // C-to-base vector.
         if (r0.getCAtom() == null) {
            Atom ca = ((Residue) segment.get(0)).getCAtom();
            Atom ba = ((Residue) segment.get(0)).getBaseAtom();
            // carbon -> base direction
            float bcXDir = ba.getX() - ca.getX();
            float bcYDir = ba.getY() - ca.getY();
            float bcZDir = ba.getZ() - ca.getZ();
            // first two vertices to calculate tangent
            Atom ca0 = ((Residue) segment.get(0)).getCAtom();
            Atom ca1 = ((Residue) segment.get(1)).getCAtom();
            // direction
            float dx = ca0.getX() - ca1.getX();
            float dy = ca0.getY() - ca1.getY();
            float dz = ca0.getZ() - ca1.getZ();
            Atom ca_ = new Atom(Element2.CARBON.getSymbol(), ca0.getX() + dx, ca0.getY() + dy, ca0.getZ() + dz);
            r0.setCAtom(ca_);
            r0.setBaseAtom(new Atom(Element2.OXYGEN.getSymbol(), ca_.getX() + bcXDir,
                    ca_.getY() + bcYDir, ca_.getZ() + bcZDir));
         }
         // Every sheet gets r0 prepended, so SheetRibbon2 sees it at index 0.
         segment.add(0, r0);
         sheets.add(segmentRib = new SheetRibbon2(segment, (float) index / (float) structure.getResidueLists().size()));
      } else {
         // A coil takes the previous ribbon as its start cap; at the start of a residue list this
         // is null.
         coils.add(segmentRib = new CoilRibbon(segment, (float) index / (float) structure.getResidueLists().size()));
         ((CoilRibbon) segmentRib).setStartCap(previousSegment);
      }

      // A preceding coil receives the new ribbon as its end cap. When neither ribbon is a coil, a
      // two-residue CoilRibbon spans from the previous ribbon's last residue to the new ribbon's
      // first residue and is capped at both ends.
      if (previousSegment instanceof CoilRibbon) {
         ((CoilRibbon) previousSegment).setEndCap(segmentRib);
      } else if (!(segmentRib instanceof CoilRibbon)) {
         // join two segments that are not tubes with a short tube
         ArrayList joinSegment = new ArrayList(2);
         joinSegment.add((Residue) previousSegment.getItems().get(previousSegment.getItems().size() - 1));
         joinSegment.add((Residue) segmentRib.getItems().get(0));
         CoilRibbon jt = new CoilRibbon(joinSegment, (float) index / (float) structure.getResidueLists().size());
         jt.setStartCap(previousSegment);
         jt.setEndCap(segmentRib);
         coils.add(jt);
      }

      // Kept for the next call within the same residue list.
      previousSegment = segmentRib;
   }

   /**
    * Runs once, at the end of the constructor, after all ribbons and caps exist: helices are
    * smoothed, sheets build their frames and coils build their sections.
    */
   @Override
   public final void init() {

      for (SheetRibbon ribbon : (ArrayList<SheetRibbon>) helices) {
         ribbon.smooth();
      }

      for (SheetRibbon2 ribbon : (ArrayList<SheetRibbon2>) sheets) {
         ribbon.buildFrames();
      }
      for (CoilRibbon ribbon : (ArrayList<CoilRibbon>) coils) {
         ribbon.buildSections();
      }
   }

   /**
    * Builds each ribbon's geometry from the data prepared by init; SheetRibbon2.buildMesh, for
    * example, reads the frames that buildFrames filled.
    */
   @Override
   public final void dispose() {

      for (SheetRibbon ribbon : (ArrayList<SheetRibbon>) helices) {
         ribbon.buildGeometry();
      }

      for (SheetRibbon2 ribbon : (ArrayList<SheetRibbon2>) sheets) {
         ribbon.buildMesh();
      }
      for (CoilRibbon ribbon : (ArrayList<CoilRibbon>) coils) {
         ribbon.buildMesh();
      }
   }

   @Override
   public final void render(GL2 gl, LightingShader sn, ShapeCache shapes,
           MatrixStack ol, Camera camera) {
      // Ribbons are drawn only when shown and the protein representation setting equals 3.
      if (Settings2.instance.showRibbons.value && Settings2.instance.proteinRepresentation.value == 3) {
         sn.setModelView(gl, ol.getMatrix());

         sn.setDiffuseColor(gl, Settings2.instance.coilColor.value);
         for (CoilRibbon ribbon : (ArrayList<CoilRibbon>) coils) {
            ribbon.render(gl, sn, shapes, ol);
         }

         sn.setDiffuseColor(gl, Settings2.instance.helixColor.value);
         for (SheetRibbon ribbon : (ArrayList<SheetRibbon>) helices) {
            ribbon.render(gl, sn, ol);
         }

         sn.setDiffuseColor(gl, Settings2.instance.sheetColor.value);
         for (SheetRibbon2 ribbon : (ArrayList<SheetRibbon2>) sheets) {
            ribbon.draw(gl, sn, shapes, ol);
         }

         // Debug guide pass: the axes shape is uploaded and bound once, each helix and sheet draws
         // its residue lines, and the model-view is then reloaded from ol.
         if (AppOptions.debugDisplayRibbonGuides.value) {
            shapes.getAxes().upload(gl);
            gl.glLineWidth(2f);
            sn.setDiffuseColor(gl, Color.GREEN);
            shapes.getAxes().bindAttributes(gl, sn);
            for (SheetRibbon ribbon : (ArrayList<SheetRibbon>) helices) {
               ribbon.drawSegments(gl, sn, shapes, ol);
            }

            for (SheetRibbon2 ribbon : (ArrayList<SheetRibbon2>) sheets) {
               ribbon.drawSegments(gl, sn, shapes, ol);
            }
            shapes.getAxes().unbindAttributes(gl, sn);
            sn.setModelView(gl, ol.getMatrix());
         }

      }
   }

   /**
    * Returns the live coil list, including the joining coils made by addSegment.
    */
   public final ArrayList getCoils() {
      return this.coils;
   }

}
