package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class SplashPanel extends ViewPanel {

  public SplashPanel() {
    super(31, Color.WHITE);

    // These are shared view settings, and they are divided by scale further down.
    AppSettings.ViewSettings.atomRadius.value = 30f;
    AppSettings.ViewSettings.bondWidth.value = 4f;
    AppSettings.ViewSettings.lineWidth.value = 4f;

    // Picks one of ten resources, numbered 0 to 9, at random and reads it as MOL.
    String imagePath = ("materials/images/panels/splash/content3d/"+new Random().nextInt(10)+".cdsmol");
    try(InputStream f = ResourceLoader.openResource(imagePath)) {
      molecule = Exporter.load(new InputSource(f, true), FileFormat2.MOL);
    }
    catch(IOException e) { e.printStackTrace(); }

    // Centring at the origin makes the rotation about the y axis spin the molecule in place.
    molecule.setOrigin(new Point3f());

    for(Atom3 a: (ArrayList<Atom3>)molecule.getAtoms()) {
      a.setVisible(true);
      a.setStyle(1);
      a.setWeight(1);
      a.setColor(Color.WHITE);
    }
    for(Bond3 b: (ArrayList<Bond3>)molecule.getBonds()) {
      b.setVisible(true);
      b.setThickness(4f);
    }

    drawables.addAll(molecule.getAtoms());
    drawables.addAll(molecule.getBonds());

    moleculeRenderer = new MoleculeView(molecule.getAtoms(), molecule.getBonds());

    Rectangle2D bounds = molecule.getBounds();

    // fit the molecule into the 400 x 230 drawing area with a margin
    scale = 0.9f*(float)StrictMath.min((400d/bounds.getWidth()), (230d/bounds.getHeight()));
    // the sizes above are pixels of the panel: the molecule is drawn scaled to it
    AppSettings.ViewSettings.atomRadius.value /= scale;
    AppSettings.ViewSettings.lineWidth.value /= scale;
    for(Bond3 b: (ArrayList<Bond3>)molecule.getBonds())
      b.setThickness(4f/scale);

    // one full turn about the y axis over all frames
    rotation = RotationMatrices.rotation(new Vector3f(0f,1f,0f), 2d*StrictMath.PI/(frames+1));
  }

  private final ArrayList drawables = new ArrayList();

  private final DepthComparator depthComparator = new DepthComparator();

  private Molecule molecule;

  private MoleculeView moleculeRenderer;

  private float scale;

  private R064Store rotation;

  @Override
  protected final void paint(Graphics2D g) {
    if(molecule!=null) {

      R064Store original;
      MatrixStore rotated;

      for(Atom3 a: (ArrayList<Atom3>)molecule.getAtoms()) {
        // The fourth component is 0, so only the 3 x 3 part of the matrix acts on the position.
        // Positions are overwritten, so each paint turns the molecule one step further.
        original = (R064Store)R064Store.FACTORY.column(new Comparable[] {Float.valueOf(a.getPosition().x), Float.valueOf(a.getPosition().y), Float.valueOf(a.getPosition().z), Integer.valueOf(0)});
        rotated = rotation.multiply(original);

        a.setPosition(rotated.floatValue(0,0), rotated.floatValue(1,0), rotated.floatValue(2,0));
      }

      // Drawn in ascending z, so items with larger z paint over those with smaller z.
      Collections.sort(drawables, depthComparator);

      moleculeRenderer.layout().apply();

      AffineTransform t = g.getTransform();

      // The molecule, centred at the origin, is drawn around (200, 185) of the panel.
      g.translate(200, 185);
      g.scale(scale, scale);

      // Atoms and bonds alike are drawn through BondSegment, so both must be one for this cast to
      // hold.
      for(Annotated item: (ArrayList<Annotated>)drawables)
        ((BondSegment)item).draw(g);

      // Restoring the transform keeps the status text unscaled.
      g.setTransform(t);

    }
    // The status line is drawn even when no molecule was loaded.
    g.setColor(error ? Color.RED : Color.GRAY);
    g.drawString(status, 10, getHeight() - 10);

  }

  private String status = "";

  private boolean error;

  /**
   * Shows the step of the start-up under the molecule, at once: the event thread that would repaint later is the one
   * building the program.
   *
   * @param error true when the start-up failed, shown in red
   */
  public final void setStatus(String status, boolean error) {
    this.status = status;
    this.error = error;
    paintImmediately(0, 0, getWidth(), getHeight());
  }

}
