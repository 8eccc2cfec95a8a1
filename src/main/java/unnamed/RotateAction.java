package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * Generic rotate action recorded for undo and redo.
 * 
 */
public final class RotateAction extends EditAction {

    private final Point2f center;
    private final ArrayList atoms = new ArrayList();
    private final ArrayList bonds = new ArrayList();
    private final float angle;
    /**
     * When true, each atom's own angle is also turned, not just its position.
     */
    private final boolean rotateAtomsAsync;

    /**
     * Create a rotate action.
     * @param center The center point of the rotation.
     * @param angle The rotation vector angle.
     * @param atoms The atoms to rotate.
     * @param bonds The bonds to rotate.
     */
    public RotateAction(final Document2 document, final Point2f center, final float angle, final boolean rotateAtomsAsync, final ArrayList atoms, final ArrayList bonds) {
        super(document);
        this.center = center;
        this.angle = angle;
        this.rotateAtomsAsync = rotateAtomsAsync;
        if (atoms != null) {
            this.atoms.addAll(atoms);
        }
        if (bonds != null) {
            this.bonds.addAll(bonds);
        }
    }

    @Override
    public final void redo() {
        // A null center turns redo() and undo() into no-ops.
        if (center != null) {
            rotateAtoms(angle);
        }
    }

    @Override
    public final String describe() {
        return "Rotated " + describeChanges(atoms, null, bonds, null, null) + " " + Formats.standard.format(Math.toDegrees(angle)) +
                Symbols.DEGREE_SIGN;
    }

    @Override
    public final void undo() {
        if (center != null) {
            rotateAtoms(-angle);
        }
    }

    /**
     * The parameter shadows the field. Undo passes -angle.
     */
    private void rotateAtoms(final float angle) {
        for (final Atom3 a : (ArrayList<Atom3>) atoms) {
            final Atom3 atom3 = a;
            final Point2f pos2D = atom3.getPosition2D();

            // Calculate the rotation of the position
            double a3 = AngleCalculator.angle(center, pos2D, 0.0, false);
            a3 += angle;

            // Rotate the atom
            if (rotateAtomsAsync) {
                double localAngle = atom3.getAngle();
                // The atom's own angle is reduced while its position angle is increased.
                localAngle -= angle;

                // Keep angle within range of 0 to 2pi
                while (localAngle < 0) {
                    localAngle += 6.283185307179586;
                }
                while (localAngle > 6.283185307179586) {
                    localAngle -= 6.283185307179586;
                }
                atom3.setAngle(localAngle);
            }

            // Update atom position
            final float d = center.distance(pos2D);
            final float x = center.x + ((float) Math.cos(a3) * d);
            // The distance to the center is kept and only the angle changes. With center (0,0), d
            // = 2 and a3 = π/2, the atom lands at (0, -2).
            final float y = center.y - ((float) Math.sin(a3) * d);
            atom3.setLocation(x, y);

            // Update positioned elements
            for (final PositionedElement e : (ArrayList<PositionedElement>) atom3.getElements()) {
                final PositionedElement e2 = e;
                // Locked elements are left where they are.
                if (!e2.isLocked()) {
                    final Point2f ePos2D = e2.getPosition2D();
                    double a4 = AngleCalculator.angle(center, ePos2D, 0.0, false);

                    // Rotate the positioned element
                    a4 += angle;

                    // Update the position of the element
                    final float d2 = center.distance(ePos2D);
                    final float x2 = center.x + ((float) Math.cos(a4) * d2);
                    final float y2 = center.y - ((float) Math.sin(a4) * d2);
                    e2.setPosition(x2, y2);
                }
            }
        }
        for (final Bond4 bond2 : (ArrayList<Bond4>) bonds) {
            final Bond4 bond = bond2;
            // Only bonds that are LabeledItem are rotated. Other bonds are skipped.
            if (bond instanceof LabeledItem) {
                ((LabeledItem) bond).rotateAround(angle, center);
            }
        }
    }
}
