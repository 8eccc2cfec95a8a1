/*
 * Toggle button for one protein display style, with its own small drawn icon. activate changes the
 * settings inside a StyleChangeEdit, pushes the edit onto the history and refreshes the mediator.
 * Style -1 turns ribbons off and leaves the stored representation unchanged. Styles 0 to 4 turn
 * ribbons on and store the style; line mode is set only for style 0.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

/**
 * The model proteins are shown as: hidden, line ribbons, ribbons, cartoon, cylinders and planks, or tube.
 */
public final class ProteinRadioItem extends MediatedToggleButton {
	private static final String[] LABELS = { "Line Ribbons", "Ribbons", "Cartoon", "Cylinders and Planks", "Tube" };
	private final int style;

	/**
	 * @param style -1 for hidden, else the value of {@link Settings2#proteinRepresentation}
	 */
	public ProteinRadioItem(Workspace workspace, ButtonGroup group, int style) {
		super(workspace, group);
		this.style = style;
		this.syncState();
	}

	@Override
	public final void activate() {
		// The edit is created before any setting changes, and captureChangedState is called only
		// after them.
		StyleChangeEdit edit = new StyleChangeEdit(this.secondaryMediator);
		Settings2 scene = Settings2.instance;
		scene.showRibbons.value = this.style >= 0;
		if (this.style >= 0) {
			scene.proteinRepresentation.value = this.style;
			scene.lineMode.value = this.style == 0;
		}
		edit.captureChangedState();
		edit.refreshScene();
		this.secondaryMediator.getHistory().execute(edit, true);
		this.secondaryMediator.refresh();
	}

	@Override
	public final String getLabel() {
		// LABELS is indexed by the style, so styles run from -1 to 4, and -1 gives "Proteins:
		// Hidden".
		return "Proteins: " + (this.style < 0 ? "Hidden" : LABELS[this.style]);
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		CubicCurve2D wave = new CubicCurve2D.Float(2, 14, 7, 0, 13, 20, 18, 6);
		switch (this.style) {
			case 0:
				g.setStroke(new BasicStroke(1));
				// Three copies of the curve, shifted by -3, 0 and 3 pixels vertically, draw the
				// line ribbons.
				for (int offset = -3; offset <= 3; offset += 3) {
					g.draw(new CubicCurve2D.Float(2, 14 + offset, 7, offset, 13, 20 + offset, 18, 6 + offset));
				}
				break;
			case 1:
				g.setStroke(new BasicStroke(5, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
				g.draw(wave);
				break;
			case 2:
				g.setStroke(new BasicStroke(4, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
				// Cartoon draws a shorter thick curve, then fills a triangle at (11,5), (19,6),
				// (15,13) near its end as a head.
				g.draw(new CubicCurve2D.Float(1, 14, 5, 4, 10, 18, 13, 9));
				Path2D head = new Path2D.Float();
				head.moveTo(11, 5);
				head.lineTo(19, 6);
				head.lineTo(15, 13);
				head.closePath();
				g.fill(head);
				break;
			case 3:
				g.fill(new RoundRectangle2D.Float(1, 3, 18, 6, 6, 6));
				g.fill(new RoundRectangle2D.Float(1, 12, 18, 5, 1, 1));
				break;
			case 4:
				g.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(wave);
				break;
			default:
				// Every other style, which here means -1 for hidden, draws the curve dashed, 2
				// pixels on and 2 off.
				g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 2, 2 }, 0));
				g.draw(wave);
		}
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
