package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Lays out a reaction read from a file: the reactants are set in a row before the arrow and the products in a row
 * after it, and the arrow spans the gap between them, one bond length from each side.
 */
public final class ArrowRenderer {
	private final ArrowObject arrow;

	public ArrowRenderer(ArrowObject arrow) {
		this.arrow = arrow;
	}

	public final void render() {
		float gap = AppSettings.ViewSettings.bondLength.value;
		new LabelPlacer(this.arrow.getReactants(), null).place();
		Rectangle2D reactants = boundsOf(this.arrow.getReactants());
		float start = reactants == null ? 0 : (float) reactants.getMaxX() + gap;
		float end = start + 3 * gap;
		this.arrow.getStart().set(start, 0);
		this.arrow.getEnd().set(end, 0);
		ArrayList products = this.arrow.getProducts();
		new LabelPlacer(products, null).place();
		Rectangle2D placed = boundsOf(products);
		if (placed != null) {
			float dx = end + gap - (float) placed.getMinX();
			for (Object molecule : products) {
				for (Object atom : ((Molecule) molecule).getAtoms()) {
					((Atom2) atom).getPosition().x += dx;
				}
			}
		}
	}

	/** @return the extent of the atoms of the molecules, null when they have none */
	private static Rectangle2D boundsOf(ArrayList molecules) {
		Rectangle2D bounds = null;
		for (Object molecule : molecules) {
			for (Object atom : ((Molecule) molecule).getAtoms()) {
				Rectangle2D point = new Rectangle2D.Float(((Atom2) atom).getPosition().x, ((Atom2) atom).getPosition().y, 0, 0);
				if (bounds == null) bounds = point;
				else bounds.add(point);
			}
		}
		return bounds;
	}
}
