package unnamed;

import java.nio.file.Path;

/**
 * Something that writes itself to a file chosen in a save dialog of an {@link ExportAction}.
 */
public interface ExportableView {

	/**
	 * Writes to the file.
	 *
	 * @param format the format chosen in the dialog (a {@link FileFormat2}, an image or a model format), or null when
	 *               the dialog offers none
	 * @param output the file
	 */
	void export(Object format, Path output) throws Exception;
}
