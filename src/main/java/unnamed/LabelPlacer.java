package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Places the molecules of a file with several records (SDF, SMILES) side by side in a row, left to right and
 * centred on one line, one bond length apart, so that they do not cover each other in a drawing; they start after
 * the given objects, which stay where they are.
 */
public final class LabelPlacer {
	private final ArrayList molecules;
	private final ArrayList others;

	/**
	 * @param others objects to place the molecules after, null for none
	 */
	public LabelPlacer(ArrayList molecules, ArrayList others) {
		this.molecules = molecules;
		this.others = others;
	}

	public final void place() {
		float gap = AppSettings.ViewSettings.bondLength.value;
		float x = 0;
		if (this.others != null) {
			for (Object other : this.others) {
				x = Math.max(x, ((Annotated) other).getPosition().x + gap);
			}
		}
		for (Object object : this.molecules) {
			ArrayList atoms = ((Molecule) object).getAtoms();
			if (atoms.isEmpty()) continue;
			Rectangle2D bounds = null;
			for (Object atom : atoms) {
				Rectangle2D point = new Rectangle2D.Float(((Atom2) atom).getPosition().x, ((Atom2) atom).getPosition().y, 0, 0);
				if (bounds == null) bounds = point;
				else bounds.add(point);
			}
			float dx = x - (float) bounds.getMinX(), dy = -(float) bounds.getCenterY();
			for (Object atom : atoms) {
				((Atom2) atom).getPosition().x += dx;
				((Atom2) atom).getPosition().y += dy;
			}
			x += (float) bounds.getWidth() + gap;
		}
	}
}
