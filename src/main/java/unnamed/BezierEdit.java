/*
 * Records a change to a curve's control points for undo: the constructor keeps copies of every
 * point as they are, saveAfterState keeps copies after the edit, and undo and redo write one set
 * back into the live points by index. With a null curve, each step does nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Tuple2f;

public final class BezierEdit extends EditAction {
	private final ScribbleItem curve;
	private final ArrayList before;
	private final ArrayList after;

	public BezierEdit(Document2 doc, ScribbleItem curve) {
		super(doc);
		this.before = new ArrayList();
		this.after = new ArrayList();
		this.curve = curve;
		if (curve != null) {
			Iterator iterator = curve.getControlPoints().iterator();
			while (iterator.hasNext()) {
				ControlPoint p = (ControlPoint)iterator.next();
				this.before.add(new ControlPoint(p));
			}
		}
	}

	/**
	 * Call once when the edit is finished. Before that call redo has nothing to read, and a second
	 * call appends another set that redo ignores, since it reads only the first entries.
	 */
	public final void saveAfterState() {
		if (this.curve != null) {
			Iterator iterator = this.curve.getControlPoints().iterator();
			while (iterator.hasNext()) {
				ControlPoint p = (ControlPoint)iterator.next();
				this.after.add(new ControlPoint(p));
			}
		}
	}

	@Override
	public final void redo() {
		if (this.curve != null) {
			// Loops over the curve's current point count, so no points may be added or removed
			// after the copies were taken.
			for (int i = 0; i < this.curve.getControlPoints().size(); i++) {
				((ControlPoint)this.curve.getControlPoints().get(i)).set((Tuple2f)this.after.get(i));
			}
		}
	}

	@Override
	public final String describe() {
		return "Edited bezier curve coordinates";
	}

	@Override
	public final void undo() {
		if (this.curve != null) {
			for (int i = 0; i < this.curve.getControlPoints().size(); i++) {
				((ControlPoint)this.curve.getControlPoints().get(i)).set((Tuple2f)this.before.get(i));
			}
		}
	}
}
