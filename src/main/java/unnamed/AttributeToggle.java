/*
 * A toggle button of the attributes tray that paints its own icon: a circle with a minus bar, plus
 * a vertical stroke for the increasing button. Activating it gives the text attribute tool mode 0
 * and a step of +1 or -1, then makes that tool the active one. It has no icon file and no key
 * stroke.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

/**
 * Button of the Attributes tray: a click on an atom raises or lowers its formal charge by one.
 */
public final class AttributeToggle extends MediatedToggleButton {
	private final boolean increase;

	public AttributeToggle(Workspace workspace, ButtonGroup group, boolean increase) {
		super(workspace, group);
		this.increase = increase;
		syncState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		g.setStroke(new BasicStroke(1.5f));
		g.drawOval(3, 3, 14, 14);
		g.drawLine(6, 10, 14, 10);
		if (this.increase) {
			// This vertical stroke crosses the bar at its midpoint, turning the minus into a plus.
			g.drawLine(10, 6, 10, 14);
		}
	}

	@Override
	public final void activate() {
		// Mode and step are set before the tool becomes active, so it takes over already set up.
		this.secondaryMediator.getTools().getTextAttributeTool().setMode(0);
		this.secondaryMediator.getTools().getTextAttributeTool().setStep(this.increase ? 1 : -1);
		this.secondaryMediator.getTools().setActiveTool(this.secondaryMediator.getTools().getTextAttributeTool());
	}

	@Override
	public final String getLabel() {
		return this.increase ? "Increase Charge" : "Decrease Charge";
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
