package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Button of the Elements tray: chooses the element or group that the atom tool draws.
 */
public final class ElementButton extends MediatedToggleButton {
	private final String symbol;
	private final String name;
	private final boolean small;

	public ElementButton(AppContext context, ButtonGroup group, String symbol, String name) {
		this(context, group, symbol, name, false);
	}

	/**
	 * @param small whether the button is a small cell of the periodic table
	 */
	public ElementButton(AppContext context, ButtonGroup group, String symbol, String name, boolean small) {
		super(context, group);
		this.symbol = symbol;
		this.name = name;
		this.small = small;
		if (small) {
			this.buttonSize = 13;
		}
		syncState();
	}

	/**
	 * @return the symbol of the element or group that this button chooses
	 */
	public final String getSymbol() {
		return this.symbol;
	}

	public final boolean isSmall() {
		return this.small;
	}

	/**
	 * @return the picture of this button at the full size, for the tray button that shows the chosen element
	 */
	public final Icon getTrayIcon() {
		return this.createIcon(20);
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		g.setFont(Settings.getFont(this.symbol.length() > 2 ? 9.0f : 12.0f));
		FontMetrics metrics = g.getFontMetrics();
		g.drawString(this.symbol, (20 - metrics.stringWidth(this.symbol)) / 2.0f, (20 + metrics.getAscent() - metrics.getDescent()) / 2.0f);
	}

	@Override
	public final void activate() {
		this.secondaryMediator.getTools().getAtomTool().setElement(this.symbol);
		this.secondaryMediator.getTools().setActiveTool(this.secondaryMediator.getTools().getAtomTool());
	}

	@Override
	public final String getLabel() {
		return this.name;
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
