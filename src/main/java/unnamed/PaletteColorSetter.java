package unnamed;

import java.awt.Color;

/**
 * A {@link ColorCallback} implementation that writes chosen colors into a {@link ColorSetting}.
 */
final class PaletteColorSetter implements ColorCallback {
	/**
	 * The {@link ColorSetting} that this {@link PaletteColorSetter} modifies.
	 */
	private ColorSetting color;

	/**
	 * Instantiates a new {@link PaletteColorSetter}.
	 * 
	 * @param color
	 *            the {@link ColorSetting} whose color value should be modified
	 */
	PaletteColorSetter(ColorSetting color) {
		this.color = color;
	}

	@Override
	public final void setColor(Color color) {
		// Mutates the setting passed in, so anyone holding that setting sees the new value.
		this.color.value = color;
	}

	@Override
	public final void setColorPreview(Color color) {
		// Previews write through too, so the setting always holds the most recent color, previewed
		// or chosen.
		setColor(color);
	}
}
