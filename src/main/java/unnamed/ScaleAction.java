/*
 * Records a scaling of atoms and bond control points about a center so that the edit can be undone
 * and redone. redo multiplies each offset from the center by the stored factors, and undo
 * multiplies it by their reciprocals, so a redo followed by an undo returns positions to where
 * they started. The constructor copies the given atoms and bonds into lists of its own, so later
 * changes to the caller's lists do not affect this action.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * Generic scale action recorded for undo and redo.
 * 
 */
public final class ScaleAction extends EditAction {

    private final ArrayList atoms = new ArrayList();
    private final ArrayList bonds = new ArrayList();
    private final float scaleX;
    private final float scaleY;
    private final float scaleZ;
    private final Point2f center;

    /**
     * Create a scale action.
     * @param scaleX The scale along the x-axis.
     * @param scaleY The scale along the y-axis.
     * @param scaleZ The scale along the z-axis.
     * @param center The center point.
     * @param atoms The atoms to scale.
     * @param bonds The bonds to scale.
     */
    public ScaleAction(final Document2 document, final float scaleX, final float scaleY, final float scaleZ, final Point2f center, final ArrayList atoms, final ArrayList bonds) {
        super(document);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleZ = scaleZ;
        // The center is read by every redo and undo, so it must be non-null whenever the atom or
        // bond lists are non-empty.
        this.center = center;
        if (atoms != null) {
            this.atoms.addAll(atoms);
        }
        if (bonds != null) {
            this.bonds.addAll(bonds);
        }
    }

    @Override
    public final void redo() {
        scaleAtoms(false);
    }

    @Override
    public final String describe() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Scaled ");
        sb.append(describeChanges(atoms, null, bonds, null, null));
        sb.append(" (");
        // Factors are shown as percentages, so 1.5 becomes 150%; the z factor is left out of the
        // description.
        sb.append(Formats.standard.format(scaleX * 100)).append("%");
        sb.append(",");
        sb.append(Formats.standard.format(scaleY * 100)).append("%");
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void undo() {
        scaleAtoms(true);
    }

    private void scaleAtoms(final boolean reverse) {
        float localScaleX = scaleX;
        float localScaleY = scaleY;
        float localScaleZ = scaleZ;
        if (reverse) {
            // Reciprocals reverse the forward step. For example, with center x 1 and scaleX 2, an
            // atom at x 3 moves to 1 + (3 - 1) * 2 = 5, and undo brings it back to 1 + (5 - 1) *
            // 0.5 = 3.
            localScaleX = 1.0f / scaleX;
            localScaleY = 1.0f / scaleY;
            localScaleZ = 1.0f / scaleZ;
        }
        for (final Atom3 atom2 : (ArrayList<Atom3>) atoms) {
            final Atom3 atom3 = atom2;
            final float xd = (atom3.getPosition().x - center.x) * localScaleX;
            final float yd = (atom3.getPosition().y - center.y) * localScaleY;
            // The center has no z value, so z is scaled about zero instead of about the center.
            final float zd = atom3.getPosition().z * localScaleZ;
            atom3.setPosition(center.x + xd, center.y + yd, zd);
        }
        // Only bonds that are LabeledItem have control points to move; all other bonds are left
        // unchanged.
        for (final Bond4 bond2 : (ArrayList<Bond4>) bonds) {
            final Bond4 bond = bond2;
            if (bond instanceof LabeledItem) {
                final LabeledItem li = (LabeledItem) bond;
                ArrayList cps = li.getControlPoints();
                // A bond without its own control points falls back to its default ones, which are
                // then scaled in the same way.
                if (cps == null) {
                    cps = li.getDefaultControlPoints();
                }
                for (final ControlPoint cp : (ArrayList<ControlPoint>) cps) {
                    final ControlPoint cp2 = cp;
                    final float xd = (cp2.x - center.x) * localScaleX;
                    final float yd = (cp2.y - center.y) * localScaleY;
                    cp2.set(center.x + xd, center.y + yd);
                }
            }
        }
    }
}
