package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lookup tables of the chemical elements.
 */
public final class AtomTypes {

	/** The elements (Element2) by symbol. */
	public static final HashMap types = new HashMap();

	/**
	 * For each key letter 'a'..'z', the symbols starting with it that the key cycles through: the one-letter symbol
	 * first, then the others by atomic number.
	 */
	public static final HashMap symbolsByKey = new HashMap();

	/** Source of the boiling points (BoilingPointTable). */
	public static final Citation BOILING_POINT = new Citation(CitationType.BOOK);

	static {
		for (final Element2 element : Element2.values()) {
			types.put(element.getSymbol(), element);
		}
		for (char key = 'a'; key <= 'z'; key++) {
			final ArrayList symbols = new ArrayList();
			for (final Element2 element : Element2.values()) {
				final String symbol = element.getSymbol();
				if (Character.toLowerCase(symbol.charAt(0)) == key) {
					symbols.add(symbol.length() == 1 ? 0 : symbols.size(), symbol);
				}
			}
			symbolsByKey.put(Character.valueOf(key), symbols);
		}
		BOILING_POINT.setTitle("CRC Handbook of Chemistry and Physics");
	}
}
