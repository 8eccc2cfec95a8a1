/*
 * Mirrors selected atom positions and the centers of hidden bonds across a plane given by a point
 * and a normal, as an undoable edit. The constructor gathers the Point3f objects to move, and redo
 * changes them in place. Undo calls redo, because reflecting twice across the same plane restores
 * each point.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public final class ReflectOperation
extends EditAction
{
//Instance data
//≡≡≡≡≡≡≡≡≡≡≡≡≡≡
	private final Point3f planePoint;
	private final Vector3f normal;
	private final ArrayList atoms = new ArrayList();
	private final ArrayList bonds = new ArrayList();
	private final ArrayList fragments = new ArrayList();
	/**
	 * Holds atom positions plus the centers of bonds that are not visible.
	 */
	private final ArrayList points = new ArrayList();
	
//Constructor
//≡≡≡≡≡≡≡≡≡≡≡
	public ReflectOperation(Workspace ws, Point3f origin, Vector3f normal, ArrayList atoms, ArrayList bonds, ArrayList frags)
	{
		super(ws);
		this.planePoint = origin;
		this.normal = normal;
		if (atoms != null)
		{
			this.atoms.addAll(atoms);
			for(Iterator iter = atoms.iterator(); iter.hasNext();)
			{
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
		for(Iterator iter = this.points.iterator(); iter.hasNext();)
		{
			Point3f temporaryPoint = (Point3f)iter.next();
			// This is the signed distance along the normal, n·(p - o); it equals the true distance
			// only when the normal has unit length.
			float distFromPlane = normal.x * (temporaryPoint.x - this.planePoint.x) + normal.y * (temporaryPoint.y - this.planePoint.y) + normal.z * (temporaryPoint.z - this.planePoint.z);
			// Subtracting 2·distance·n moves the point to the other side of the plane: with o at
			// the origin, n=(0,0,1) and p=(1,2,3), the distance is 3 and the result is (1,2,-3).
			temporaryPoint.set(temporaryPoint.x - 2 * this.normal.x * distFromPlane, temporaryPoint.y - 2 * this.normal.y * distFromPlane, temporaryPoint.z - 2 * this.normal.z * distFromPlane);
		}
	}
	@Override
	public final String describe()
		{ return "Reflected " + this.describeChanges(this.atoms, null, this.fragments, null, this.bonds) + " (" + Formats.decimal.format(this.normal.x) + "," + Formats.decimal.format(this.normal.y) + "," + Formats.decimal.format(this.normal.z) + ")"; }
	@Override
	public final void undo()
		{ this.redo(); }
}
