/*
 * Mirrors selected atoms, the elements they hold and the control points of labeled drawables
 * across the center of the selection's bounds, horizontally or vertically, as an undoable edit.
 * The constructor copies the atom and drawable lists and, when the stereo-bond setting is on,
 * gathers bond segments from the molecules that own the selected atoms. Both redo and undo call
 * flip, because mirroring twice about the same center puts each coordinate back where it was.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point2f;

public final class FlipOperation
extends EditAction
{
//Instance data
//≡≡≡≡≡≡≡≡≡≡≡≡≡≡
	private final ArrayList atoms = new ArrayList();
	/**
	 * Bond segments, gathered only when Settings.flipStereoBonds is enabled at construction time;
	 * the list stays empty otherwise.
	 */
	private final ArrayList bonds = new ArrayList();
	private final ArrayList drawables = new ArrayList();
	/**
	 * Its ordinal chooses the axis in flip: 0 mirrors x, 1 mirrors y, and any other ordinal moves
	 * nothing.
	 */
	private final Axis direction;

//Constructor
//≡≡≡≡≡≡≡≡≡≡≡
	public FlipOperation(Document2 doc, Axis dir,
		ArrayList atoms, ArrayList drawables)
	{
		super(doc);
		this.direction = dir;

		// Import the atoms
		if (atoms != null)
		{
			this.atoms.addAll(atoms);
			// If the setting is enabled:
			if (Settings.flipStereoBonds.value)
			// Collect special edges, coordinate bonds and single bonds
			{
				final ArrayList parents = MoleculeUtils.getUniqueParents(atoms);
				for(final Iterator iter = parents.iterator() ; iter.hasNext() ;)
				{
					final BasicMoleculeGraph currentMolecule = (BasicMoleculeGraph)iter.next();
					final ArrayList bondlist = BondList.getBonds((Molecule)currentMolecule);
					for(final Iterator eIter = bondlist.iterator(); eIter.hasNext();)
					{
						final Edge currentEdge = (Edge)eIter.next();
						final boolean isSpecial = currentEdge instanceof SpecialEdge;
						final boolean isCoordinateBond = currentEdge instanceof BondEdge && ((BondEdge)currentEdge).getOwner() instanceof Atom3;
						final boolean isWedge = currentEdge instanceof BondEdge && ((BondEdge)currentEdge).getBond() != null && ((BondEdge)currentEdge).getBond().getType() == BondType.SINGLE;
						// An edge is kept if it is a SpecialEdge, if its owner is an Atom3, or if
						// its bond is of type SINGLE; what gets stored is the edge's owner.
						if (isSpecial || isCoordinateBond || isWedge) this.bonds.add((BondSegment)currentEdge.getOwner());
					}
				}
			}
		}

		// Import the drawables
		if (drawables != null) this.drawables.addAll(drawables);
	}

//Methods
//≡≡≡≡≡≡≡≡≡
	@Override
	public final void redo()
	{
		// Executes the flip
		flip();
	}
	@Override
	public final String describe()
		{ return "Flipped " + describeChanges(atoms, null, drawables, null, null) + " " + this.direction; }
	/**
	 * Undo repeats the same flip: with center 5, x=3 goes to 7 and then back to 3, as long as the
	 * recomputed bounds give the same center.
	 */
	@Override
	public final void undo()
	{
		// Executes the flip
		flip();
	}


	private void flip()
	{
		Rectangle2D selectionBounds;
		// Without bounds there is nothing to mirror, so the flip returns before it changes
		// anything.
		if ((selectionBounds = ExportSettings.getBounds(atoms, null, drawables, false)) == null) return;
		// The center is recomputed from the current positions on every call rather than stored at
		// construction.
		final float centerX = (float)selectionBounds.getCenterX(), centerY = (float)selectionBounds.getCenterY();
		for (Iterator iter = atoms.iterator(); iter.hasNext();)
		{
			final Atom3 currentAtom = (Atom3)iter.next();
			// Mirror
			switch(this.direction.ordinal())
			{
				case 0:
					currentAtom.setLocation(2*centerX - currentAtom.getPosition().x, currentAtom.getPosition().y);
					break;
				case 1:
					currentAtom.setLocation(currentAtom.getPosition().x, 2*centerY - currentAtom.getPosition().y);
					break;
			}

			// Mirror the atom's children
			ArrayList children = currentAtom.getElements();
			// Children are mirrored about the same center as their atom, so their layout around it
			// is flipped as well.
			for (Iterator iter2 = children.iterator(); iter2.hasNext();)
			{
				final PositionedElement currentChild = (PositionedElement)iter2.next();
				switch(this.direction.ordinal())
				{
					case 0:
						currentChild.setPosition(2*centerX - currentChild.getPosition().x, currentChild.getPosition().y);
						break;
					case 1:
						currentChild.setPosition(currentChild.getPosition().x, 2*centerY - currentChild.getPosition().y);
						break;
				}
			}
		}
		// Pass the collected bonds to a new bond list
		if (!(this.bonds.isEmpty()))
		{
			// Each collected segment is handed to a new BondList that is built inside this call.
			BondList bonds = new BondList();
			for(Iterator iter = this.bonds.iterator(); iter.hasNext();)
			{
				final BondSegment currentSegment = (BondSegment)iter.next();
				bonds.addBond(currentSegment);
			}
		}
		Bond4 currentDrawable;
		for (Iterator iter = drawables.iterator(); iter.hasNext();)
		{
			currentDrawable = (Bond4)iter.next();
			// Only LabeledItem drawables have their points moved; other drawables in the list stay
			// where they are.
			if (currentDrawable instanceof LabeledItem)
			{
				ArrayList points;
				points = ((LabeledItem)currentDrawable).getControlPoints();
				// When a drawable has no explicit control points, its default points are mirrored
				// instead.
				if (points == null)
					points = ((LabeledItem)currentDrawable).getDefaultControlPoints();
				for (Iterator iter2 = points.iterator(); iter2.hasNext(); )
				{
					final Point2f currentPoint = (Point2f)iter2.next();
					switch (this.direction.ordinal())
					{
						case 0:
							currentPoint.x = 2*centerX - currentPoint.x;
							break;
						case 1:
							currentPoint.y = 2*centerY - currentPoint.y;
							break;
					}
				}
			}
		}
	}
}
