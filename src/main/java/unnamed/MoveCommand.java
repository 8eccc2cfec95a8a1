package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * Records moving atoms and electrons. It is made before the move and takes their positions; {@link #finish()} takes
 * the positions after the move.
 */
public final class MoveCommand extends EditAction {
	private final ArrayList atoms;
	private final Point3f[] points;
	private final Point3f[] start;
	private Point3f[] end;

	public MoveCommand(AppContext context, ArrayList atoms, ArrayList electrons) {
		super(context);
		this.atoms = new ArrayList(atoms);
		this.points = new Point3f[atoms.size() + electrons.size()];
		for (int i = 0; i < atoms.size(); i++) {
			this.points[i] = ((Atom2) atoms.get(i)).getPosition();
		}
		for (int i = 0; i < electrons.size(); i++) {
			this.points[atoms.size() + i] = ((ElectronRenderable) electrons.get(i)).getPosition();
		}
		this.start = this.capture();
	}

	private Point3f[] capture() {
		Point3f[] positions = new Point3f[this.points.length];
		for (int i = 0; i < positions.length; i++) {
			positions[i] = new Point3f(this.points[i]);
		}
		return positions;
	}

	private void moveTo(Point3f[] positions) {
		for (int i = 0; i < positions.length; i++) {
			this.points[i].set(positions[i]);
		}
	}

	/**
	 * Takes the positions after the move.
	 */
	public final void finish() {
		this.end = this.capture();
	}

	/**
	 * Moves the atoms and electrons to their positions after the move; when the move was not finished yet, it was
	 * made in place and its current positions are taken.
	 */
	@Override
	public final void redo() {
		if (this.end == null) {
			this.finish();
		} else {
			this.moveTo(this.end);
		}
	}

	/**
	 * Moves the atoms and electrons back to their positions before the move.
	 */
	@Override
	public final void undo() {
		this.moveTo(this.start);
	}

	@Override
	public final String describe() {
		return "Changed the coordinates of " + describeChanges(this.atoms, null, null, null, null);
	}

	public final ArrayList getAtoms() {
		return this.atoms;
	}
}
