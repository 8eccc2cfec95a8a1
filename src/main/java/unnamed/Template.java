package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A structure the user keeps to draw again: a named molecule of a template set.
 */
public final class Template {

	private final String name;
	private final BasicMoleculeGraph molecule;

	public Template(String name, BasicMoleculeGraph molecule) {
		this.name = name;
		this.molecule = molecule;
	}

	public final String getName() {
		return this.name;
	}

	public final BasicMoleculeGraph getMolecule() {
		return this.molecule;
	}

	/** Draws the structure scaled into a box. */
	final void paintPreview(Graphics2D g, int width, int height) {
		Rectangle2D bounds = DrawingModel.getBounds(this.molecule.getAtoms(), EmptyLists.EMPTY);
		if (bounds == null) {
			return;
		}
		double scale = Math.min(1.5, Math.min((width - 8) / Math.max(1, bounds.getWidth()), (height - 8) / Math.max(1, bounds.getHeight())));
		Graphics2D preview = (Graphics2D) g.create();
		preview.translate(width / 2.0, height / 2.0);
		preview.scale(scale, scale);
		preview.translate(-bounds.getCenterX(), -bounds.getCenterY());
		this.molecule.paint(preview);
		preview.dispose();
	}

	@Override
	public final String toString() {
		return this.name;
	}
}
