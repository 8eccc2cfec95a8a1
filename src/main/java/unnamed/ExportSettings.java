package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The extent of 2D content that is exported, fitted or flipped.
 */
public final class ExportSettings {

	private ExportSettings() {
	}

	/**
	 * The box around atoms (a molecule in the list stands for its atoms), the atoms of bonds and graphics (any list
	 * may be null).
	 *
	 * @param drawn whether the box reaches around what is drawn (atom labels and the elements attached to atoms and
	 *        bonds), rather than around the atom positions only
	 * @return the box, null when there is nothing
	 */
	public static Rectangle2D getBounds(ArrayList atoms, ArrayList bonds, ArrayList drawables, boolean drawn) {
		Rectangle2D bounds = null;
		ArrayList all = new ArrayList();
		if (atoms != null) {
			for (Object atom : atoms) {
				if (atom instanceof Molecule) {
					all.addAll(((Molecule) atom).getAtoms());
				} else {
					all.add(atom);
				}
			}
		}
		if (bonds != null) {
			for (Object bond : bonds) {
				all.add(((Bond2) bond).getFirstAtom());
				all.add(((Bond2) bond).getSecondAtom());
				if (drawn && bond instanceof Bond3) {
					all.addAll(((Bond3) bond).getElements());
				}
			}
		}
		for (Object o : new ArrayList(all)) {
			if (drawn && o instanceof Atom3) {
				all.addAll(((Atom3) o).getElements());
				bounds = union(bounds, ((Atom3) o).getLabelBounds());
			}
		}
		for (Object o : all) {
			bounds = union(bounds, new Rectangle2D.Float(((Annotated) o).getPosition().x, ((Annotated) o).getPosition().y, 0, 0));
		}
		if (drawables != null) {
			for (Object drawable : drawables) {
				bounds = union(bounds, ((Bond4) drawable).getBoundingBox());
			}
		}
		return bounds;
	}

	private static Rectangle2D union(Rectangle2D bounds, Rectangle2D box) {
		return box == null ? bounds : bounds == null ? box : bounds.createUnion(box);
	}
}
