package unnamed;

import java.awt.Font;

/**
 * Turns bold or italic on and off for the document font and the selection.
 */
final class FontStyles {

	private FontStyles() {
	}

	/**
	 * @param style {@link Font#BOLD} or {@link Font#ITALIC}
	 */
	static void toggle(Document2 document, int style, boolean on) {
		if (style == Font.BOLD) {
			AppSettings.ViewSettings.bold.value = on;
		} else {
			AppSettings.ViewSettings.italic.value = on;
		}
		Font font = AppSettings.ViewSettings.font.value;
		AppSettings.ViewSettings.font.value = font.deriveFont(on ? font.getStyle() | style : font.getStyle() & ~style);
		if (document.getSelection().hasSelection()) {
			FontChangeAction action = new FontChangeAction(document, document.getSelection().getAtoms(), document.getSelection().getItems(),
					AppSettings.ViewSettings.font.value);
			action.redo();
			document.getHistory().execute(action, true);
		}
		document.refresh();
	}
}
