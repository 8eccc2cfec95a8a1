package unnamed;

import java.util.Map;

import javax.swing.UIManager;

import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatLaf;
import com.formdev.flatlaf.FlatLightLaf;

/**
 * Applies the appearance preferences to the Swing look and feel: the light or dark FlatLaf theme
 * ({@link Settings#appearanceMode}), the accent colour ({@link Settings#applicationColor}) and the application font.
 */
public final class LookAndFeelManager {
	private LookAndFeelManager() {
	}

	/**
	 * Installs the light or dark theme that the preferences name.
	 *
	 * @param refresh whether the open windows are redrawn in it
	 */
	public static void applyTheme(boolean refresh) {
		if (Settings.appearanceMode.value == 1) {
			FlatDarkLaf.setup();
		} else {
			FlatLightLaf.setup();
		}
		if (refresh) {
			FlatLaf.updateUI();
		}
	}

	/**
	 * Makes the application colour the accent colour of the theme.
	 *
	 * @param refresh whether the theme is installed again and the open windows are redrawn
	 */
	public static void applyAccentColor(boolean refresh) {
		FlatLaf.setGlobalExtraDefaults(Map.of("@accentColor", new HtmlColor(Settings.applicationColor.value).toHtml()));
		if (refresh) {
			applyTheme(true);
		}
	}

	/**
	 * Lays out and redraws the open windows after the default font changed.
	 */
	public static void refreshFonts() {
		if (UIManager.getLookAndFeel() instanceof FlatLaf) {
			FlatLaf.updateUI();
		}
	}
}
