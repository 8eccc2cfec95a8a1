/*
 * Inverts selected atom positions and the centers of hidden bonds through a fixed point, sending
 * each point p to 2c - p, as an undoable edit. The constructor gathers the Point3f objects to
 * move, and redo changes them. Undo calls redo, because inverting twice returns every point to
 * where it started.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;

public final class InvertOperation
extends EditAction
{
//Instance data
//≡≡≡≡≡≡≡≡≡≡≡≡≡≡
	private final Point3f center;
	private final ArrayList atoms = new ArrayList();
	private final ArrayList bonds = new ArrayList();
	private final ArrayList fragments = new ArrayList();
	/**
	 * Holds atom positions plus the centers of bonds that are not visible; redo changes these
	 * objects directly.
	 */
	private final ArrayList points = new ArrayList();

//Constructor
//≡≡≡≡≡≡≡≡≡≡≡
	public InvertOperation(Workspace ws, Point3f center, ArrayList atoms, ArrayList bonds, ArrayList frags)
	{
		super(ws);
		this.center = center;
		if (atoms != null)
		{
			this.atoms.addAll(atoms);
			for(Iterator iter = atoms.iterator(); iter.hasNext();)
			{
				// Each atom must be a RenderableAtom, or this cast throws.
				final Atom2 currentAtom = (RenderableAtom)iter.next();
				this.points.add(currentAtom.getPosition());
			}
		}
		if (bonds != null)
		{
			this.bonds.addAll(bonds);
			for(Iterator iter = bonds.iterator(); iter.hasNext();)
			{
				final ElectronRenderable currentBond = (ElectronRenderable)iter.next();
				if (!(currentBond.isVisible())) this.points.add(currentBond.getCenter());
			}
		}
		if (frags != null) this.fragments.addAll(frags);
	}

//Methods
//≡≡≡≡≡≡≡≡≡
	@Override
	public final void redo()
	{
		Point3f invertedCenter = new Point3f(this.center);
		// With center (1,0,0), 2c is (2,0,0); the point (3,0,0) negates to (-3,0,0) and then adds
		// up to (-1,0,0).
		invertedCenter.scale(2);
		// Invert all input points through the center
		for(Iterator iter = this.points.iterator(); iter.hasNext();)
		{
			Point3f temporaryPoint = (Point3f)iter.next();
			temporaryPoint.negate();
			temporaryPoint.add(invertedCenter);
		}
	}
	@Override
	public final String describe()
		{ return "Inverted " + this.describeChanges(this.atoms, null, this.fragments, null, this.bonds); }
	@Override
	public final void undo()
		{ this.redo(); }
}
