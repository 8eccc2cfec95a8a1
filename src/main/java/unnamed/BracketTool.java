/*
 * A toolbar toggle that paints a small bracket preview as its icon. When chosen, it gives the
 * document's shared bracket tool its shape and repeat label, then makes that tool the active one.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;
import javax.vecmath.Point2f;

/**
 * Tool button that draws brackets around part of a drawing: square, round or
 * curly, or square with the repeat count of a polymer.
 */
public final class BracketTool extends MediatedToggleButton {

	private final boolean round;
	private final boolean curly;
	private final boolean repeat;

	public BracketTool(Document2 mediator, ButtonGroup group, boolean round, boolean curly, boolean repeat) {
		super(mediator, group);
		this.round = round;
		this.curly = curly;
		this.repeat = repeat;
		syncState();
	}

	private int shape() {
		// The shape code is 1 for round, 2 for curly and 0 (square) otherwise; round wins if both
		// flags are set.
		return this.round ? 1 : this.curly ? 2 : 0;
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		RepeatUnit brackets = new RepeatUnit(new Point2f(3, 3), new Point2f(15, 17));
		brackets.setShape(shape());
		// Repeat-unit brackets get the count label "n", and the others get null.
		brackets.setValue(this.repeat ? "n" : null);
		brackets.setLineColor(g.getColor());
		brackets.setFont(Settings.getFont(8f));
		brackets.draw(g);
	}

	@Override
	public final void activate() {
		// Passes the same shape and label that the icon shows, so the brackets drawn match the
		// button.
		this.primaryMediator.getTools().getBracketTool().setBracket(shape(), this.repeat ? "n" : null);
		this.primaryMediator.getTools().setActiveTool(this.primaryMediator.getTools().getBracketTool());
	}

	@Override
	public final String getLabel() {
		return this.repeat ? "Repeat Unit Brackets" : this.round ? "Parentheses" : this.curly ? "Braces" : "Brackets";
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
