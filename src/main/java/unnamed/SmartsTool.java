package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A tool button that gives the selected atoms of a query structure a SMARTS
 * attribute (aromatic, ring membership, ...), shown by the attribute's letter.
 */
public abstract class SmartsTool extends MediatedToggleButton {

	/** Letter of the attribute in SMARTS. */
	private final String symbol;
	/** What the attribute means, for the tooltip. */
	private final String help;
	private ToolOptions options;

	protected SmartsTool(Document2 mediator, String symbol, String help) {
		super(mediator, null);
		this.symbol = symbol;
		this.help = help;
	}

	public abstract String getDescription();

	/** The class of the tool's settings. */
	public abstract Class getOptionsClass();

	/** The panel that edits the tool's settings. */
	public abstract JPanel createPanel();

	protected abstract ToolOptions createDefaults();

	/** Draws the letter of the attribute in the corner, under the tool's picture. */
	protected final void paintBase(Graphics2D g) {
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 8));
		Color color = g.getColor();
		g.setColor(Color.GRAY);
		g.drawString(this.symbol, 1, 8);
		g.setColor(color);
	}

	/** Adds the attribute (negated when the settings say so) to the selected atoms. */
	@Override
	public final void activate() {
		if (this.options == null) {
			this.options = createDefaults();
		}
		String value = (this.options.isNegated() ? "!" : "") + this.symbol;
		for (Object atom : this.primaryMediator.getSelection().getAtoms()) {
			((Atom3) atom).getProperties().put("smarts_" + this.symbol, value);
		}
		this.primaryMediator.refresh();
	}

	@Override
	public final String getLabel() {
		return "<html><b>" + getDescription() + "</b><br>" + this.help + "</html>";
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
