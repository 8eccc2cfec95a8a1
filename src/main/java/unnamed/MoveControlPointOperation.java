/*
 * Stores a control point's position before and after a move, so that redo and undo can set the
 * live point to either one.
 */
package unnamed;

import javax.vecmath.Point2f;

public final class MoveControlPointOperation 
extends EditAction
{
//Instance data
//≡≡≡≡≡≡≡≡≡≡≡≡≡≡
	private final Point2f originalControlPoint = new Point2f();
	private final Point2f movedControlPoint = new Point2f();
	private final Point2f controlPoint;
	
	public MoveControlPointOperation(Document2 doc, Point2f controlPoint, Point2f origCpt, Point2f newCpt)
	{
		super(doc);
		
		this.controlPoint = controlPoint;
		// A null argument leaves the stored position at (0,0).
		if (origCpt != null) this.originalControlPoint.set(origCpt);
		if (newCpt != null) this.movedControlPoint.set(newCpt);
	}
	
	/**
	 * If the target point is null, both redo and undo do nothing.
	 */
	@Override
	public final void redo()
		{ if (this.controlPoint != null) this.controlPoint.set(this.movedControlPoint); }
	
	@Override
	public final String describe()
		{ return "Moved control point"; }
	
	@Override
	public final void undo()
		{ if (this.controlPoint != null) this.controlPoint.set(this.originalControlPoint); }
}
