package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads and changes the values the program keeps in the Windows registry
 * (under HKEY_CURRENT_USER\Software\NAME) with the system's reg tool. On
 * other systems there are no entries.
 */
public final class RegistryStore {

	static final String SECTION = "HKEY_CURRENT_USER";
	private static final ArrayList entries = new ArrayList();

	private RegistryStore() {
	}

	/** The key of the program. */
	static String programKey() {
		return "Software\\" + AppInfo.current.getName();
	}

	/** Reads the program's registry values again. */
	public static void load() {
		entries.clear();
		if (!System.getProperty("os.name").startsWith("Windows")) {
			return;
		}
		String key = null;
		for (String line : run("query", SECTION + "\\" + programKey(), "/s")) {
			if (line.startsWith(SECTION)) {
				key = line.substring(SECTION.length() + 1);
			} else if (key != null && line.startsWith("    ")) {
				String[] parts = line.trim().split("\\s{4}", 3);
				if (parts.length >= 2) {
					entries.add(new RegistryEntry(SECTION, key, parts[0], parts.length > 2 ? parts[2] : ""));
				}
			}
		}
	}

	/** The values read by the last {@link #load()}. */
	public static ArrayList getEntries() {
		return entries;
	}

	/**
	 * Runs the reg tool.
	 *
	 * @return the lines it printed
	 */
	static ArrayList<String> run(String... arguments) {
		ArrayList<String> command = new ArrayList<>();
		command.add("reg");
		command.addAll(Arrays.asList(arguments));
		ArrayList<String> lines = new ArrayList<>();
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					lines.add(line);
				}
			}
			process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return lines;
	}
}
