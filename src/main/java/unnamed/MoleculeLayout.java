package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * Arranges molecules in a grid of columns, rows and, for more molecules than cells, layers behind each other,
 * one molecule per cell. The grid is centred on the molecules' mean position, or placed beside the given objects
 * that stay where they are.
 */
public final class MoleculeLayout {
	private static final float GAP = 1.5f;
	private final ArrayList<MoleculeRenderable> molecules;
	private final ArrayList others;
	private int columns = 1, rows = 1;

	public MoleculeLayout(final ArrayList<MoleculeRenderable> molecules, final ArrayList others) {
		this.molecules = molecules;
		this.others = others;
	}

	public final void setColumns(final int columns) {
		this.columns = columns;
	}

	public final void setRows(final int rows) {
		this.rows = rows;
	}

	/** Moves each molecule to the centre of its grid cell. */
	public final void arrange() {
		if (this.molecules.isEmpty()) return;
		float cell = 0;
		final Point3f center = new Point3f();
		for (MoleculeRenderable molecule : this.molecules) {
			final Point3f min = new Point3f(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
			final Point3f max = new Point3f(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
			for (Atom2 atom : molecule.getAtoms()) {
				final Point3f p = atom.getPosition();
				min.set(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
				max.set(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
			}
			cell = Math.max(cell, max.distance(min) + GAP);
			center.add(molecule.getPosition());
		}
		center.scale(1f / this.molecules.size());
		final int layers = (int)Math.ceil((double)this.molecules.size() / (this.columns * this.rows));
		final Point3f start = new Point3f(center.x - (this.columns - 1) * cell / 2, center.y + (this.rows - 1) * cell / 2,
				center.z + (layers - 1) * cell / 2);
		if (!this.others.isEmpty()) {
			// Keep the grid to the right of the objects that stay
			float right = -Float.MAX_VALUE;
			for (Object other : this.others) right = Math.max(right, ((Annotated)other).getPosition().x);
			start.x = right + cell;
		}
		for (int k = 0; k < this.molecules.size(); k++) {
			final int column = k % this.columns, row = (k / this.columns) % this.rows, layer = k / (this.columns * this.rows);
			this.molecules.get(k).setOrigin(new Point3f(start.x + column * cell, start.y - row * cell, start.z - layer * cell));
		}
	}
}
