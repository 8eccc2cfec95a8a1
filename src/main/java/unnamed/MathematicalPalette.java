/*
 * Fills a symbol palette with one text button for each row of OPERATORS, in table order. Each
 * row's symbol text and name are passed to createTextButton, so the palette shows as many buttons
 * as the table has rows.
 */
package unnamed;

/**
 * Symbol palette of mathematical operators.
 */
public final class MathematicalPalette extends AbstractSymbolPalette {

	/**
	 * Each row is the symbol text followed by its English name. Adding, removing or reordering
	 * rows changes the palette's buttons in the same way.
	 */
	private static final String[][] OPERATORS = { { "\u00b1", "Plus-Minus Sign" }, { "\u2213", "Minus-or-Plus Sign" }, { "\u00d7", "Multiplication Sign" },
			{ "\u00f7", "Division Sign" }, { "\u2212", "Minus Sign" }, { "\u2219", "Bullet Operator" }, { "\u221a", "Square Root" },
			{ "\u221e", "Infinity" }, { "\u221d", "Proportional To" }, { "\u2248", "Almost Equal To" }, { "\u2260", "Not Equal To" },
			{ "\u2261", "Identical To" }, { "\u2264", "Less-Than or Equal To" }, { "\u2265", "Greater-Than or Equal To" }, { "\u226a", "Much Less-Than" },
			{ "\u226b", "Much Greater-Than" }, { "\u2202", "Partial Differential" }, { "\u2206", "Increment" }, { "\u2207", "Nabla" },
			{ "\u2211", "N-Ary Summation" }, { "\u220f", "N-Ary Product" }, { "\u222b", "Integral" }, { "\u2208", "Element Of" },
			{ "\u2229", "Intersection" }, { "\u222a", "Union" }, { "\u2200", "For All" }, { "\u2203", "There Exists" }, { "\u2234", "Therefore" },
			{ "\u00b0", "Degree Sign" }, { "\u2030", "Per Mille Sign" }, { "\u2032", "Prime" }, { "\u2033", "Double Prime" } };

	public MathematicalPalette(Document2 mediator, SymbolsPanel parent) {
		super(mediator, parent, 0, 8);
		for (String[] operator : OPERATORS) {
			// Buttons are added in the order of the rows, so the table order is the order on
			// screen.
			add(createTextButton(operator[0], operator[1]));
		}
	}
}
