package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

/**
 * Tool button that draws arcs of a fixed sweep (e.g. to mark an angle or a
 * rotation) between the two points the user drags between.
 */
public final class AngleTool extends MediatedToggleButton {

	/** Sweep of the arcs in radians. */
	private final float angle;

	public AngleTool(Document2 mediator, ButtonGroup group, float angle) {
		super(mediator, group);
		this.angle = angle;
		syncState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		g.setStroke(new BasicStroke(1.5f));
		g.draw(new Arc2D.Float(3, 3, 14, 14, 90, (float) Math.toDegrees(this.angle), Arc2D.OPEN));
	}

	@Override
	public final void activate() {
		this.primaryMediator.getTools().getArcTool().setArcAngle((float) Math.toDegrees(this.angle));
		this.primaryMediator.getTools().setActiveTool(this.primaryMediator.getTools().getArcTool());
	}

	@Override
	public final String getLabel() {
		return Math.round(Math.toDegrees(this.angle)) + Symbols.DEGREE_SIGN.toString() + " Arc";
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
