package unnamed;

import java.awt.Font;

/**
 * Work done while the splash shows, so that the settings windows open quickly: the font family lists of the
 * settings pages draw every installed family in its own font, so the fonts are loaded ahead, in the background.
 */
public final class SettingsPreloader {

	private SettingsPreloader() {
	}

	public static void preload() {
		Thread thread = new Thread(() -> {
			for (String family : FontFamilyComboBox.fontFamilies) {
				new Font(family, Font.PLAIN, 12).canDisplay('A');
			}
		}, "Settings preloader");
		thread.setDaemon(true);
		thread.start();
	}
}
