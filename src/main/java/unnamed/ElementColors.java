package unnamed;

import java.awt.Color;

/**
 * The custom colour set of the elements (element colouring "Custom"), by atomic number - 1. It starts as the Jmol
 * colours; the custom colour set button changes it.
 */
public final class ElementColors {

	public static final Color[] colors = new Color[Element2.values().length];

	static {
		for (final Element2 element : Element2.values()) {
			colors[element.getAtomicNumber() - 1] = element.getColors().getJmol().getColor();
		}
	}

	private ElementColors() {
	}
}
