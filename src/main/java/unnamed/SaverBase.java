package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes the content of a program window to files of a chemical format, to a file it was opened from or to one chosen
 * in the save dialog.
 */
public abstract class SaverBase implements ExportableView {

	private final AppContext owner;

	protected SaverBase(AppContext owner) {
		this.owner = owner;
	}

	/**
	 * Writes the content in the format.
	 *
	 * @param name the name of the file written to, the title of formats that have one
	 */
	public abstract void writeStructure(FileFormat2 format, BufferedWriter writer, String name, ExportOptions options) throws IOException;

	/**
	 * Writes the content in the format to the file, as UTF-8 text; a failure is shown to the user.
	 *
	 * @return whether the file was written
	 */
	public final boolean save(FileFormat2 format, Path path) {
		try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
			writeStructure(format, writer, path.getFileName().toString(), new ExportOptions());
			RecentFiles.add(path.toAbsolutePath().toString());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			new MessageDialog(MessageType.ERROR, new ExceptionMessage(e), this.owner.getWindow().getFrame(), null).show();
			return false;
		}
	}

	/**
	 * Asks for a file and its format in the save dialog and writes the content to it.
	 *
	 * @return whether the file was written
	 */
	public final boolean saveWithDialog() {
		return ExportAction.SAVE.getHandler().run(this);
	}

	/** Writes to the file chosen in the save dialog in the chosen {@link FileFormat2}. */
	@Override
	public final void export(Object format, Path output) {
		save((FileFormat2) format, output);
	}
}
