package unnamed;

import java.nio.file.Path;

/**
 * A file of the Open Recent list.
 */
public final class RecentFileEntry {

	private final Path file;

	public RecentFileEntry(Path file) {
		this.file = file;
	}

	public final Path getFile() {
		return this.file;
	}
}
