package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A special constraint that actually performs a move in a specific
 * direction in order to accomplish a particular alignment.
 */

public final class AlignmentConstraint extends LayoutConstraint
{

    /* The type of alignment this constraint represents */

    private int alignment;

    /* The direction along which items are aligned */

    private Axis orientation;

    /**
     * Constructs a new instance of this class prepopulated with the
     * indicated molecular graph fragments and items to be arranged
     * in a horizontal or vertical orientation. The alignment type may
     * be set with {@code setAlignment} after instantiation.
     *
     * @param molecules The set of molecular graphs to align
     * @param bonds The set of other items to be aligned
     */

    public AlignmentConstraint(ArrayList molecules, ArrayList bonds)
    {
        super(molecules, bonds);

        /* Horizontal is the default orientation */

        orientation = Axis.HORIZONTAL;
        // Centre alignment is the default. Alignment values are compared against the AlignmentKind
        // constants, and a value that does not suit the orientation produces no move.
        alignment = AlignmentKind.CENTER;
    }

    /**
     * Computes the moves which align each fragment and each labeled
     * item with the combined bounds of all of them.
     */

    @Override
    protected final void computeMoves()
    {

        /* Get the bounds that we intend our molecules to be
         * align relative to
         */

        Rectangle2D bounds = getBounds(molecules, bonds, true);

        /* Compute how much each of the graphs needs to change in
         * order to satisfy the constraint
         */

        for(Object molecule1 : molecules)
        {
            // The target bounds are taken once, before any move. Items moved earlier in this loop
            // therefore do not shift where later ones go.
            BasicMoleculeGraph molecule = (BasicMoleculeGraph) molecule1;
            float dx = 0, dy = 0;

            Rectangle2D r = getFragmentBounds(molecule, true);

            // A horizontal row is aligned by moving vertically, so only TOP, BOTTOM and CENTER act
            // on it. LEFT and RIGHT act only in the other orientation.
            if (orientation == Axis.HORIZONTAL)
            {
                if (alignment == AlignmentKind.TOP)
                {
                    // The center minus half the height is the top edge. For bounds with minY 10
                    // and a fragment spanning y 30 to 50, dy = 10 - 30 = -20.
                    dy = (float) (bounds.getMinY() - (r.getCenterY() - (r.getHeight() / 2)));
                } else if (alignment == AlignmentKind.BOTTOM)
                {
                    dy = (float) (bounds.getMaxY() - (r.getCenterY() + (r.getHeight() / 2)));
                } else if (alignment == AlignmentKind.CENTER)
                {
                    dy = (float) (bounds.getCenterY() - r.getCenterY());
                }
            } else
            {
                if (alignment == AlignmentKind.LEFT)
                {
                    dx = (float) (bounds.getMinX() - (r.getCenterX() - (r.getWidth() / 2)));
                } else if (alignment == AlignmentKind.RIGHT)
                {
                    dx = (float) (bounds.getMaxX() - (r.getCenterX() + (r.getWidth() / 2)));
                } else if (alignment == AlignmentKind.CENTER)
                {
                    dx = (float) (bounds.getCenterX() - r.getCenterX());
                }
            }

            /* Is there anything actually to be done? */

            if (dx != 0 || dy != 0)
            {

                /* Perform the move */

                Move move = new Move(null, molecule.getAtoms(), EmptyLists.EMPTY);
                // A zero displacement creates no move, so no empty action is recorded. Only the
                // fragment's atoms move; the move is applied now and also kept in actions.
                move.setDisplacement(dx, dy);
                move.perform();
                actions.add(move);
            }
        }

        /* Do the same for labeled items */

        for(Object bond : bonds)
        {
            Bond4 b = (Bond4) bond;
            // Items of any other kind are left where they are.
            if (b instanceof LabeledItem)
            {
                float dx = 0, dy = 0;

                Rectangle2D r = b.getBoundingBox();

                /* Create the actual bound rectangle */

                Point2f center = new Point2f((float) r.getCenterX(), (float) r.getCenterY());
                Point2f min = new Point2f((float) r.getMinX(), (float) r.getMinY());
                Point2f max = new Point2f((float) r.getMaxX(), (float) r.getMaxY());
                // center.y - height / 2 recovers the top edge, as in the fragment case, but the
                // arithmetic here is done in float.
                float height = max.y - min.y;
                float width = max.x - min.x;

                /* Actually compute the new values */

                if (orientation == Axis.HORIZONTAL)
                {
                    if (alignment == AlignmentKind.TOP)
                    {
                        dy = ((float) bounds.getMinY()) - (center.y - (height / 2));
                    } else if (alignment == AlignmentKind.BOTTOM)
                    {
                        dy = ((float) bounds.getMaxY()) - (center.y + (height / 2));
                    } else if (alignment == AlignmentKind.CENTER)
                    {
                        dy = ((float) bounds.getCenterY()) - center.y;
                    }
                } else
                {
                    if (alignment == AlignmentKind.LEFT)
                    {
                        dx = ((float) bounds.getMinX()) - (center.x - (width / 2));
                    } else if (alignment == AlignmentKind.RIGHT)
                    {
                        dx = ((float) bounds.getMaxX()) - (center.x + (width / 2));
                    } else if (alignment == AlignmentKind.CENTER)
                    {
                        dx = ((float) bounds.getCenterX()) - center.x;
                    }
                }

                /* Is there anything actually to be done? */

                if (dx != 0 || dy != 0)
                {

                    /* Perform the move */

                    ArrayList temp = new ArrayList(1);
                    // Move takes lists, so the single item is wrapped in a one-element list and no
                    // atoms are passed.
                    temp.add(bond);
                    Move move = new Move(null, EmptyLists.EMPTY, temp);
                    move.setDisplacement(dx, dy);
                    move.perform();
                    actions.add(move);
                }
            }
        }
    }

    public final void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }

    public final void setAxis(Axis orientation)
    {
        this.orientation = orientation;
    }
}
