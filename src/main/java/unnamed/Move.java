/*
 * Shifts 2D atoms by a 3D displacement and graphic items by only its x and y part. perform and
 * redo add the displacement and undo subtracts it, so setDisplacement or setDisplacement3D must be
 * called before perform.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.vecmath.Vector3f;

/**
 * Moves 2D atoms and graphics by a displacement; undone by moving them back.
 */
public final class Move extends EditAction {

	private final ArrayList atoms;
	private final ArrayList items;
	private final Vector3f displacement = new Vector3f();

	public Move(AppContext context, ArrayList atoms, ArrayList items) {
		super(context);
		// Copies the lists, so later changes to the caller's lists do not change what undo and
		// redo move.
		this.atoms = new ArrayList(atoms);
		this.items = new ArrayList(items);
	}

	public final void setDisplacement(float dx, float dy) {
		this.displacement.set(dx, dy, 0);
	}

	public final void setDisplacement3D(float dx, float dy, float dz) {
		this.displacement.set(dx, dy, dz);
	}

	/** Makes the move. */
	public final void perform() {
		shift(1);
	}

	/**
	 * sign is 1 to move and -1 to move back; with displacement (2, 3, 0), shift(-1) takes an atom
	 * at (5, 5, 0) to (3, 2, 0).
	 */
	private void shift(float sign) {
		for (Object atom : this.atoms) {
			((Atom2) atom).getPosition().scaleAdd(sign, this.displacement, ((Atom2) atom).getPosition());
		}
		Point2f step = new Point2f(sign * this.displacement.x, sign * this.displacement.y);
		for (Object o : this.items) {
			Bond4 item = (Bond4) o;
			item.getMinCorner().add(step);
			item.getMaxCorner().add(step);
			// Control points, when present, move with the corners so the item keeps its shape.
			if (item instanceof LabeledItem && ((LabeledItem) item).getControlPoints() != null) {
				for (Object point : ((LabeledItem) item).getControlPoints()) {
					((Point2f) point).add(step);
				}
			}
		}
	}

	@Override
	public final void redo() {
		shift(1);
	}

	@Override
	public final void undo() {
		shift(-1);
	}

	@Override
	public final String describe() {
		return "Moved " + describeChanges(this.atoms, null, this.items, null, null);
	}
}
