/*
 * A toggle button that chooses how nucleic acids are drawn. Activating it sets the backbone and
 * base-body settings, records the change as one undoable edit and refreshes the view. Its icon is
 * painted in code from the style.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

/**
 * How nucleic acids are shown: hidden, or as a ladder (backbone tube with base sticks) ending in base bodies or in
 * arrow heads.
 */
public final class NucleicRadioItem extends MediatedToggleButton {
	/**
	 * Indexed by style, so only styles 0 and 1 have a label here; any negative style is labeled
	 * "Hidden" in getLabel instead.
	 */
	private static final String[] LABELS = { "Ladder with Base Bodies", "Ladder with Base Arrows" };
	private final int style;

	/**
	 * @param style -1 for hidden, 0 for base bodies, 1 for arrow heads
	 */
	public NucleicRadioItem(Workspace workspace, ButtonGroup group, int style) {
		super(workspace, group);
		this.style = style;
		this.syncState();
	}

	@Override
	public final void activate() {
		// The edit exists before the settings change and captures the changed state after them,
		// which places the change between the two.
		StyleChangeEdit edit = new StyleChangeEdit(this.secondaryMediator);
		Settings2.instance.showBackbone.value = this.style >= 0;
		// Hidden leaves the base-body setting as it is; only the two ladder styles set it.
		if (this.style >= 0) {
			Settings2.instance.baseBodies.value = this.style == 0;
		}
		edit.captureChangedState();
		edit.refreshScene();
		this.secondaryMediator.getHistory().execute(edit, true);
		this.secondaryMediator.refresh();
	}

	@Override
	public final String getLabel() {
		return "Nucleic Acids: " + (this.style < 0 ? "Hidden" : LABELS[this.style]);
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		if (this.style < 0) {
			// Dashed stroke, 2 pixels on and 2 off, for the hidden style.
			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 2, 2 }, 0));
		} else {
			g.setStroke(new BasicStroke(2));
		}
		g.draw(new Line2D.Float(3, 1, 3, 19));
		// y takes 4, 10 and 16: three rungs run from the backbone at x 3 to x 12, where each ends
		// in a 6 by 4 box or a 6 pixel wide arrow head.
		for (int y = 4; y <= 16; y += 6) {
			g.draw(new Line2D.Float(3, y, 12, y));
			if (this.style == 0) {
				g.fill(new Rectangle2D.Float(12, y - 2, 6, 4));
			} else if (this.style == 1) {
				Path2D head = new Path2D.Float();
				head.moveTo(12, y - 3);
				head.lineTo(18, y);
				head.lineTo(12, y + 3);
				head.closePath();
				g.fill(head);
			}
		}
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
