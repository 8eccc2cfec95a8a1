package unnamed;

import javax.swing.JComboBox;

/**
 * The font size choice of the font toolbar.
 */
public final class FontSizeComboBox extends JComboBox {

	private static final int[] SIZES = { 6, 7, 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72 };

	public FontSizeComboBox() {
		for (int size : SIZES) {
			addItem(size);
		}
		setToolTipText("Font Size");
	}

	/** Shows a size, adding it to the choices when it is not one of them. */
	public final void setSelectedItem(int size) {
		for (int i = 0; i < getItemCount(); i++) {
			if (((Integer) getItemAt(i)) == size) {
				setSelectedIndex(i);
				return;
			}
		}
		addItem(size);
		setSelectedItem((Object) size);
	}
}
