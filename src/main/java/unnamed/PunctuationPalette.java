/*
 * Builds a symbol palette, calling the parent constructor with 0 and 8, that holds one text button
 * for each MARKS row in table order. The character is the button's text and its Unicode name is
 * the second argument to createTextButton.
 */
package unnamed;

/**
 * Symbol palette of punctuation and typographic signs.
 */
public final class PunctuationPalette extends AbstractSymbolPalette {

	/**
	 * Each row pairs a character with its Unicode name, so adding a row adds a button with no
	 * other change.
	 */
	private static final String[][] MARKS = { { "\u2013", "En Dash" }, { "\u2014", "Em Dash" }, { "\u2018", "Left Single Quotation Mark" },
			{ "\u2019", "Right Single Quotation Mark" }, { "\u201c", "Left Double Quotation Mark" }, { "\u201d", "Right Double Quotation Mark" },
			{ "\u00ab", "Left-Pointing Double Angle Quotation Mark" }, { "\u00bb", "Right-Pointing Double Angle Quotation Mark" }, { "\u2026", "Horizontal Ellipsis" },
			{ "\u2022", "Bullet" }, { "\u00b7", "Middle Dot" }, { "\u2020", "Dagger" }, { "\u2021", "Double Dagger" }, { "\u00a7", "Section Sign" },
			{ "\u00b6", "Pilcrow Sign" }, { "\u00a9", "Copyright Sign" }, { "\u00ae", "Registered Sign" }, { "\u00bf", "Inverted Question Mark" },
			{ "\u00a1", "Inverted Exclamation Mark" }, { "\u2030", "Per Mille Sign" }, { "\u00a2", "Cent Sign" }, { "\u00a3", "Pound Sign" },
			{ "\u20ac", "Euro Sign" }, { "\u00a5", "Yen Sign" } };

	public PunctuationPalette(Document2 mediator, SymbolsPanel parent) {
		super(mediator, parent, 0, 8);
		for (String[] mark : MARKS) {
			add(createTextButton(mark[0], mark[1]));
		}
	}
}
