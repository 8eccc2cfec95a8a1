package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A special move that horizontally or vertically centers a set of atoms
 * in the page cell containing them
 */

public final class Centering extends LayoutConstraint
{

    /* The orientation of this centering act */

    private Axis orientation;

    /**
     * Constructs a new instance of this class from the given arguments
     */

    public Centering(ArrayList molecules, ArrayList bonds)
    {
        super(molecules, bonds);

        /* Both directions by default */

        orientation = Axis.BOTH;
    }

    /**
     * Computes the move which centers all fragments and items in the
     * page cell containing the center of their combined bounds.
     */

    @Override
    protected final void computeMoves()
    {

        /* The average z coordinate of all atoms */

        float sum = 0;
        int count = 0;
        for (Object molecule1 : molecules)
        {
            BasicMoleculeGraph molecule = (BasicMoleculeGraph) molecule1;
            count += molecule.getAtoms().size();
            for (Object anAtom : molecule.getAtoms())
            {
                Atom3 atom = (Atom3) anAtom;
                sum += atom.getPosition().z;
            }
        }

        // The mean z is taken over every atom of every fragment. It is used only when centring in
        // both directions.
        float avg = sum / count;

        /* Find out where the outer edges of the collection
         * fall and move accordingly
         */

        Rectangle2D bounds = getBounds(molecules, bonds, true);
        // This is the page cell holding the center of the bounds, clamped to the grid. With
        // pageWidth 600 and a center x of 1500, floor(2.5) = 2 and the cell center is 600 * 2.5 =
        // 1500, so dx is 0. A negative center maps to column 0.
        int xIndex = Math.min(columns - 1, Math.max(0,
                (int) Math.floor(bounds.getCenterX() / AppSettings.ViewSettings.pageWidth.value)));
        int yIndex = Math.min(rows - 1, Math.max(0,
                (int) Math.floor(bounds.getCenterY() / AppSettings.ViewSettings.pageHeight.value)));
        float xCell = AppSettings.ViewSettings.pageWidth.value * (xIndex + .5f);
        float yCell = AppSettings.ViewSettings.pageHeight.value * (yIndex + .5f);

        /* Determine the actual amount by which we need to
         * shift this structure to center it vertically and
         * horizontally
         */

        float dx = (orientation == Axis.VERTICAL) ? 0 :
                xCell - (float) bounds.getCenterX();
        float dy = (orientation == Axis.HORIZONTAL) ? 0 :
                yCell - (float) bounds.getCenterY();
        // Only centring in both directions also brings the mean z to zero.
        float dz = (orientation == Axis.BOTH) ? -avg : 0;

        /* Make this happen */

        ArrayList atoms = new ArrayList();
        for (Object molecule : molecules)
        {
            atoms.addAll(((BasicMoleculeGraph) molecule).getAtoms());
        }
        // All atoms and the given items move together in one action, so their relative positions
        // are kept.
        Move m = new Move(null, atoms, bonds);
        m.setDisplacement3D(dx, dy, dz);
        m.perform();
        // The orientation is appended after a space, except for BOTH.
        m.setDescription("Centered " + EditAction.describeChanges(null, null,
                bonds, molecules, null) + ((orientation == Axis.BOTH) ?
                "" : Character.valueOf(' ')) + orientation);
        actions.add(m);
    }

    public final void setAxis(Axis orientation)
    {
        this.orientation = orientation;
    }
}
