package unnamed;

import java.io.IOException;
import java.nio.file.Files;

/**
 * Makes a chemical style sheet, once applied to the scene, the default style that new scenes start with: the scene
 * style is written to the default style file that {@link StyleLoader} reads.
 */
public final class StyleDefaults {
	private final Object sheet;

	/**
	 * @param sheet the name of the style sheet the scene style was taken from
	 */
	public StyleDefaults(Object sheet) {
		this.sheet = sheet;
	}

	public final void apply() {
		try {
			ResourceLoader.prepare(ActionKeys.defaultStyleFile.getParent());
			Files.writeString(ActionKeys.defaultStyleFile, StyleUtils.capture(Settings2.instance, null, null));
		} catch (IOException e) {
			new MessageDialog(MessageType.ERROR, new MessageContent("Default Style", "The style sheet " + this.sheet
					+ " could not be made the default style: " + e.getMessage()), null, null).show();
		}
	}
}
