/*
 * A toggle button in a shared group that paints its own icon, a line crossed by repeat-unit
 * brackets, and on activation hands drawing over to the mediator's bracket tool, set up with the
 * label "n".
 */
package unnamed;

import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;
import javax.vecmath.Point2f;

/**
 * Macrostructure tool button that draws the brackets of a polymer's repeating unit with its repeat count.
 */
public final class PolymerTool extends MediatedToggleButton {

	public PolymerTool(Document2 mediator, ButtonGroup group) {
		super(mediator, group);
		syncState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		g.drawLine(1, 10, 19, 10);
		// The brackets span (5,4) to (13,16), so they enclose the middle of the line drawn at
		// y=10.
		RepeatUnit brackets = new RepeatUnit(new Point2f(5, 4), new Point2f(13, 16));
		brackets.setLineColor(g.getColor());
		brackets.setFont(Settings.getFont(7f));
		brackets.draw(g);
	}

	@Override
	public final void activate() {
		// The bracket is set before the tool becomes active, so the tool starts with it.
		this.primaryMediator.getTools().getBracketTool().setBracket(0, "n");
		this.primaryMediator.getTools().setActiveTool(this.primaryMediator.getTools().getBracketTool());
	}

	@Override
	public final String getLabel() {
		return "Polymer Tool";
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
