/*
 * Each button holds one bond type and paints a small diagonal picture of it. On activation, it
 * gives that type to the bond tool and then makes the bond tool the active tool.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

/**
 * Button of the Bond Tool tray: chooses the type of bond that the bond tool draws.
 */
public final class BondButton extends MediatedToggleButton {
	private final BondType type;

	public BondButton(Workspace workspace, ButtonGroup group, BondType type) {
		super(workspace, group);
		this.type = type;
		syncState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	/**
	 * Draws the bond from the lower left to the upper right corner.
	 */
	@Override
	public final void paint(Graphics2D g) {
		BasicStroke solid = new BasicStroke(1.5f);
		BasicStroke dashed = new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {2.0f, 2.0f}, 0.0f);
		switch (this.type) {
			// Round caps on dashes of 0.1 spaced 3 apart turn the line into a row of dots.
			case ZERO:
				g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f, new float[] {0.1f, 3.0f}, 0.0f));
				g.drawLine(3, 17, 17, 3);
				break;
			// The 2-on, 2-off dash pattern marks a half bond.
			case HALF_SINGLE:
				g.setStroke(dashed);
				g.drawLine(3, 17, 17, 3);
				break;
			// The line stops at (15, 5) so that the filled triangle forms the arrowhead at the
			// upper right end.
			case DATIVE:
				g.setStroke(solid);
				g.drawLine(3, 17, 15, 5);
				g.fillPolygon(new int[] {18, 11, 15}, new int[] {2, 5, 9}, 3);
				break;
			// A solid and a dashed line, offset by three pixels, mark a resonance bond.
			case RESONANCE:
				g.setStroke(solid);
				g.drawLine(2, 15, 15, 2);
				g.setStroke(dashed);
				g.drawLine(5, 18, 18, 5);
				break;
			case DOUBLE:
				g.setStroke(solid);
				g.drawLine(2, 15, 15, 2);
				g.drawLine(5, 18, 18, 5);
				break;
			case TRIPLE:
				g.setStroke(solid);
				g.drawLine(1, 14, 14, 1);
				g.drawLine(3, 17, 17, 3);
				g.drawLine(6, 19, 19, 6);
				break;
			// Single bonds and every type without its own case share one solid diagonal.
			default:
				g.setStroke(solid);
				g.drawLine(3, 17, 17, 3);
				break;
		}
	}

	@Override
	public final void activate() {
		this.secondaryMediator.getTools().getBondTool().setBondType(this.type);
		this.secondaryMediator.getTools().setActiveTool(this.secondaryMediator.getTools().getBondTool());
	}

	@Override
	public final String getLabel() {
		return this.type.getName() + " Bond";
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
