package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * The files opened or saved last, the latest first, kept between sessions in the program's data folder; the File
 * menu lists them under Open Recent.
 */
public final class RecentFiles {

	private static final Path FILE = ActionKeys.dataPath.resolve("recent_files.txt");
	private static final int MAXIMUM = 10;

	public static final ArrayList<RecentFileEntry> entries = new ArrayList<>();

	/**
	 * Reads the list saved by the last session, leaving out the files that no longer exist.
	 */
	public static void load() {
		entries.clear();
		if (!Files.exists(FILE)) {
			return;
		}
		try {
			for (String line : Files.readAllLines(FILE, StandardCharsets.UTF_8)) {
				Path file = Paths.get(line);
				if (!line.isEmpty() && Files.exists(file) && entries.size() < MAXIMUM) {
					entries.add(new RecentFileEntry(file));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the file at the top of the list.
	 */
	public static void add(String path) {
		Path file = Paths.get(path);
		entries.removeIf(entry -> entry.getFile().equals(file));
		entries.add(0, new RecentFileEntry(file));
		while (entries.size() > MAXIMUM) {
			entries.remove(MAXIMUM);
		}
	}

	/**
	 * Saves the list for the next session.
	 */
	public static void persist() {
		ArrayList<String> lines = new ArrayList<>(entries.size());
		for (RecentFileEntry entry : entries) {
			lines.add(entry.getFile().toString());
		}
		try {
			Files.createDirectories(FILE.getParent());
			Files.write(FILE, lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
