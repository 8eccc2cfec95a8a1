package unnamed;

import javax.swing.JComboBox;

/**
 * A combo box of the font toolbar with preset values of the document style:
 * the label font family, the font size or the line spacing.
 */
public final class FontPresetBox extends JComboBox {

	/** The presets, as they are shown and stored. */
	final String[] items;

	/**
	 * @param kind 0 label font family, 1 font size, 2 line spacing
	 */
	public FontPresetBox(int kind, Document2 document) {
		this.items = kind == 0 ? new String[] { "SansSerif", "Serif", "Monospaced", "Dialog" }
				: kind == 1 ? new String[] { "6", "8", "10", "12", "14", "18", "24" } : new String[] { "1.0", "1.2", "1.5", "2.0" };
		for (String item : this.items) {
			addItem(item);
		}
		setToolTipText(kind == 0 ? "Label Font" : kind == 1 ? "Font Size" : "Line Spacing");
		addActionListener(event -> {
			if (FontToolbar.updatingFont || getSelectedIndex() < 0) {
				return;
			}
			String value = this.items[getSelectedIndex()];
			if (kind == 0) {
				AppSettings.ViewSettings.labelStyle.value = value;
			} else if (kind == 1) {
				AppSettings.ViewSettings.fontSize.value = Float.parseFloat(value);
			} else {
				AppSettings.ViewSettings.lineSpacing.value = Float.parseFloat(value);
			}
			document.refresh();
		});
	}
}
