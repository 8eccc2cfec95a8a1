package unnamed;

import java.awt.Color;
import java.util.HashMap;

/**
 * The colour codes of MacroModel atom records. Code 0 and codes without a colour here stand for the default colour
 * ({@code null}).
 */
public final class ColorTable {

	/** The colour of each code, {@code null} for the default colour. */
	public static final Color[] palette = new Color[256];
	/** The code of each colour of the palette. */
	public static final HashMap colorIndex = new HashMap();

	static {
		put(1, Color.BLACK);
		put(2, Color.GRAY);
		put(13, Color.YELLOW);
		put(21, Color.WHITE);
		put(43, Color.BLUE);
		put(70, Color.RED);
	}

	private static void put(int code, Color color) {
		palette[code] = color;
		colorIndex.put(color, Integer.valueOf(code));
	}

	private ColorTable() {
	}
}
