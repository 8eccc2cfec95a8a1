/*
 * Fills the palette with one text button for each row of the arrow table, in table order; each
 * button shows the arrow character and carries the name given beside it.
 */
package unnamed;

/**
 * Symbol palette of arrows.
 */
public final class ArrowPalette extends AbstractSymbolPalette {

	/**
	 * Each of the 24 rows is a character and its name; adding an arrow takes only a new row,
	 * placed where its button should appear.
	 */
	private static final String[][] ARROWS = { { "\u2190", "Leftwards Arrow" }, { "\u2191", "Upwards Arrow" }, { "\u2192", "Rightwards Arrow" },
			{ "\u2193", "Downwards Arrow" }, { "\u2194", "Left Right Arrow" }, { "\u2195", "Up Down Arrow" }, { "\u2196", "North West Arrow" },
			{ "\u2197", "North East Arrow" }, { "\u2198", "South East Arrow" }, { "\u2199", "South West Arrow" },
			{ "\u21c4", "Rightwards Arrow over Leftwards Arrow" }, { "\u21c6", "Leftwards Arrow over Rightwards Arrow" },
			{ "\u21cb", "Leftwards Harpoon over Rightwards Harpoon" }, { "\u21cc", "Rightwards Harpoon over Leftwards Harpoon" },
			{ "\u21d0", "Leftwards Double Arrow" }, { "\u21d2", "Rightwards Double Arrow" }, { "\u21d4", "Left Right Double Arrow" },
			{ "\u21bc", "Leftwards Harpoon with Barb Upwards" }, { "\u21c0", "Rightwards Harpoon with Barb Upwards" }, { "\u21ba", "Anticlockwise Open Circle Arrow" },
			{ "\u21bb", "Clockwise Open Circle Arrow" }, { "\u27f6", "Long Rightwards Arrow" }, { "\u27f5", "Long Leftwards Arrow" },
			{ "\u27f7", "Long Left Right Arrow" } };

	public ArrowPalette(Document2 mediator, SymbolsPanel parent) {
		super(mediator, parent, 0, 8);
		for (String[] arrow : ARROWS) {
			add(createTextButton(arrow[0], arrow[1]));
		}
	}
}
