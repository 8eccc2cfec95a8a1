package unnamed;

/**
 * Applies the choices of the font toolbar to the atom label being edited.
 */
public final class FontApplier {

	private FontApplier() {
	}

	/** Gives every run of the edited label the font family. */
	public static void applyFamily(Document2 document, String family) {
		TextBearer label = document.getTextEditor().getLabelInfo();
		if (label != null && label.getFormat() != null) {
			for (Object run : label.getFormat().getRuns()) {
				((TextRun) run).setFontFamily(family);
			}
			label.update();
		}
	}

	/** Gives every run of the edited label the font size. */
	public static void applySize(Document2 document, int size) {
		TextBearer label = document.getTextEditor().getLabelInfo();
		if (label != null && label.getFormat() != null) {
			for (Object run : label.getFormat().getRuns()) {
				((TextRun) run).setFontSize(size);
			}
			label.update();
		}
	}

	/** Draws the document with the new fonts. */
	public static void refresh(Document2 document) {
		document.getSelection().refresh();
	}
}
