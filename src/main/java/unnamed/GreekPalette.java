/*
 * Adds a capital and a small button for each Greek letter, in enum order.
 */
package unnamed;

/**
 * Symbol palette of the Greek letters, capital and small.
 */
public final class GreekPalette extends AbstractSymbolPalette {

	public GreekPalette(Document2 mediator, SymbolsPanel parent) {
		super(mediator, parent, 0, 8);
		for (GreekLetter letter : GreekLetter.values()) {
			// A letter whose capital is a space gets only its small button.
			if (letter.getUpperChar() != ' ') {
				add(createTextButton(String.valueOf(letter.getUpperChar()), "Capital " + letter.getDisplayName()));
			}
			add(createTextButton(String.valueOf(letter.getLowerChar()), "Small " + letter.getDisplayName()));
		}
	}
}
