package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

/**
 * Generic 3D rotation action recorded for undo and redo.
 * 
 */
public final class Rotate3DAction extends EditAction {

    private final double angle;
    private final Point3f origin;
    private final Vector3f axis;
    private final ArrayList atoms = new ArrayList();
    private final ArrayList bonds = new ArrayList();
    private final ArrayList extras = new ArrayList();
    /**
     * These are the Point3f objects taken from atoms and hidden electron pairs. rotatePoints()
     * changes them in place through set().
     */
    private final ArrayList points = new ArrayList();

    /**
     * Create a 3D rotation action.
     * @param workspace The workspace.
     * @param angle The rotation angle.
     * @param origin The origin point of the rotation.
     * @param axis The axis of the rotation.
     * @param atoms The atoms to rotate.
     * @param bonds The bonds to rotate.
     * @param extras The rotatables drawn over the atoms and bonds.
     */
    public Rotate3DAction(final Workspace workspace, final double angle, final Point3f origin, final Vector3f axis, final ArrayList atoms, final ArrayList bonds, final ArrayList extras) {
        super(workspace);
        this.angle = angle;
        // Origin and axis are held by reference, not copied.
        this.origin = origin;
        this.axis = axis;
        if (atoms != null) {
            this.atoms.addAll(atoms);
            for (final RenderableAtom atom : (ArrayList<RenderableAtom>) atoms) {
                points.add(atom.getPosition());
            }
        }
        if (bonds != null) {
            this.bonds.addAll(bonds);
            for (final ElectronRenderable electronPair : (ArrayList<ElectronRenderable>) bonds) {
                // Only the centers of hidden electron pairs are collected. Every element of bonds
                // must be an ElectronRenderable.
                if (!electronPair.isVisible()) {
                    points.add(electronPair.getCenter());
                }
            }
        }
        if (extras != null) {
            this.extras.addAll(extras);
        }
    }

    /**
     * Perform rotation along the chosen axis of the points of atoms, bonds, and other drawn shapes.
     * @param reverse Whether to rotate in the opposite direction.
     */
    private void rotatePoints(final boolean reverse) {
        // Calculate the rotational matrix
        final R064Store rotate = RotationMatrices.rotation(axis, reverse ? -angle : angle);

        // Rotate each point about the origin in homogeneous coordinates
        for (final Point3f point : (ArrayList<Point3f>) points) {
            // Column containing each coordinate of the point, minus translation to origin
            final R064Store coordinatesMinusOrigin = (R064Store) R064Store.FACTORY.column(new Comparable[]{Float.valueOf(point.x - origin.x),
                    Float.valueOf(point.y - origin.y), Float.valueOf(point.z - origin.z), Float.valueOf(1.0f)});

            // Get rotated coordinates
            final MatrixStore transformedMatrix = rotate.multiply(coordinatesMinusOrigin);

            // Set rotated point coordinates
            point.set(transformedMatrix.floatValue(0, 0) + origin.x, transformedMatrix.floatValue(1, 0) + origin.y, transformedMatrix.floatValue(2, 0) + origin.z);
        }
    }

    @Override
    public final void redo() {
        rotatePoints(false);
    }

    @Override
    public final String describe() {
        // The angle is stored in radians and shown in degrees, so 1.5708 appears as 90°.
        return "Rotated " + describeChanges(atoms, null, extras, null, bonds) + " " + Formats.standard.format(Math.toDegrees(angle)) +
                Symbols.DEGREE_SIGN.toString();
    }

    @Override
    public final void undo() {
        rotatePoints(true);
    }
}
