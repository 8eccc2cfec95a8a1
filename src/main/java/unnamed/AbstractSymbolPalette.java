package unnamed;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * A tab of the Symbols widget: a grid of buttons that insert a character into
 * the text being typed or arm the symbol tool with it.
 */
public abstract class AbstractSymbolPalette extends JPanel {

	protected final Document2 mediator;
	protected final SymbolsPanel parent;

	protected AbstractSymbolPalette(Document2 mediator, SymbolsPanel parent, int rows, int columns) {
		super(new GridLayout(rows, columns));
		this.mediator = mediator;
		this.parent = parent;
	}

	/** A button for a special character, with the character's Unicode name (in title case) as its tooltip. */
	protected final SymbolButton createButton(Symbols symbol) {
		StringBuilder name = new StringBuilder();
		for (String word : symbol.name().split("_")) {
			name.append(name.length() == 0 ? "" : " ").append(word.charAt(0)).append(word.substring(1).toLowerCase());
		}
		return createTextButton(symbol.toString(), name.toString());
	}

	/** A button for a text of one or a few characters. */
	protected final SymbolButton createTextButton(String text, String tooltip) {
		return new SymbolButton(this.mediator, this.parent, text, tooltip, 12);
	}
}
