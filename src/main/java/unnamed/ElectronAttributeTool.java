/*
 * Toggle button for one electron-related attribute, chosen by an integer mode from 0 to 7 that
 * drives both its icon and its label. activate passes the mode to the attribute tool of whichever
 * mediator is set, primary first, switching that tool to mode 2 before setting the attribute and
 * making the tool active. Any mode outside 0 to 7 draws nothing and gives the label "Add
 * Attribute".
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

public final class ElectronAttributeTool extends MediatedToggleButton {
	/**
	 * Attribute code, also handed unchanged to the attribute tool: 0 single electron, 1 pair, 2
	 * radical cation, 3 radical anion, 4 bar pair, 5 asterisk, 6 and 7 positive and negative
	 * dipole.
	 */
	private final int mode;

	public ElectronAttributeTool(AppContext m, ButtonGroup b, int mode) {
		super(m, null);
		this.mode = mode;
		syncState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		switch (mode) {
			case 0:
				g.fillOval(8, 8, 4, 4);
				break;
			case 1: {
				g.fillOval(4, 8, 4, 4);
				g.fillOval(12, 8, 4, 4);
				break;
			}
			case 2: {
				g.fillOval(4, 8, 4, 4);
				g.setFont(Settings.getFont(11.0F));
				g.drawString("+", 10, 13);
				break;
			}
			case 3: {
				g.fillOval(4, 8, 4, 4);
				// Only modes 2 and 5 set a font, so this minus sign uses whatever font the
				// Graphics already holds.
				g.drawString("\u2013", 11, 13.5f);
				break;
			}
			case 4: {
				g.setStroke(new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
				g.drawLine(3, 10, 17, 10);
				break;
			}
			case 5: {
				g.setFont(new Font(Settings.symbolFont.value, Font.PLAIN, 15));
				g.drawString("*", 7, 18);
			}
				break;
			case 6:
				// Lowercase delta followed by a sign, drawn in the current font at the left of the
				// icon.
				g.drawString(GreekLetter.DELTA.getLowerChar() + "+", 2, 14);
				break;
			case 7:
				g.drawString(GreekLetter.DELTA.getLowerChar() + "\u2013", 2, 14);
				break;
			default:
				break;
		}
	}

	@Override
	public final void activate() {
		// The primary mediator wins when both are set; with neither set, activation does nothing.
		if (primaryMediator != null) {
			primaryMediator.getTools().getAttributeTool().setMode(2);
			primaryMediator.getTools().getAttributeTool().setAttribute(mode);
			primaryMediator.getTools().setActiveTool(primaryMediator.getTools().getAttributeTool());
		} else if (secondaryMediator != null) {
			secondaryMediator.getTools().getTextAttributeTool().setMode(2);
			secondaryMediator.getTools().getTextAttributeTool().setAttribute(mode);
			secondaryMediator.getTools().setActiveTool(secondaryMediator.getTools().getTextAttributeTool());
		}
	}

	@Override
	public final String getLabel() {
		final StringBuilder sb = new StringBuilder("Add ");
		switch (mode) {
			case 0: {
				sb.append("Single Electron ");
				break;
			}
			case 1: {
				sb.append("Electron Pair ");
				break;
			}
			case 2: {
				sb.append("Radical Cation ");
				break;
			}
			case 3: {
				sb.append("Radical Anion ");
				break;
			}
			case 4: {
				sb.append("Electron Pair (Bar) ");
				break;
			}
			case 5: {
				sb.append("Asterisk (Undefined Stereocenter) ");
				break;
			}
			case 6:
				sb.append("Positive Dipole ");
				break;
			case 7:
				sb.append("Negative Dipole ");
				break;
			default:
				break;
		}
		sb.append("Attribute");
		return sb.toString();
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
