package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Counts how often the tracked actions ({@link ActionKeys}) are used, in a file of the user's data folder.
 */
public final class ActionTracker {
	private static final Path FILE = ActionKeys.dataPath.resolve("usage.properties");

	private ActionTracker() {
	}

	/**
	 * Counts one use of the action.
	 */
	public static synchronized void record(String action) {
		Properties counts = new Properties();
		try {
			if (Files.exists(FILE)) {
				try (Reader reader = Files.newBufferedReader(FILE)) {
					counts.load(reader);
				}
			}
			counts.setProperty(action, Integer.toString(Integer.parseInt(counts.getProperty(action, "0")) + 1));
			Files.createDirectories(FILE.getParent());
			try (Writer writer = Files.newBufferedWriter(FILE)) {
				counts.store(writer, "uses of the tracked actions");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
