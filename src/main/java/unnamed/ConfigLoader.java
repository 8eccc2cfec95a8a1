package unnamed;

import java.io.IOException;
import java.nio.file.Files;

/**
 * Prepares the folder the settings are kept in between sessions ({@link ActionKeys#dataPath}) before the settings
 * that are read from and written to it are set up.
 */
public final class ConfigLoader {

	public ConfigLoader() {
		try {
			Files.createDirectories(ActionKeys.dataPath);
		} catch (IOException e) {
			System.err.println("Could not create the settings folder " + ActionKeys.dataPath + ": " + e.getMessage());
		}
	}
}
