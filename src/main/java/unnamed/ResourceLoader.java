package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Opens the program's resources from the class path and handles file names, text files, directories and zip entries.
 */
public final class ResourceLoader {

	private ResourceLoader() {
	}

	/**
	 * Opens a resource of the class path, e.g. {@code materials/shaders/headerv.txt}.
	 *
	 * @throws IOException if there is no such resource
	 */
	public static InputStream openResource(String path) throws IOException {
		final InputStream stream = ResourceLoader.class.getClassLoader().getResourceAsStream(path);
		if (stream == null) throw new IOException("Missing resource: " + path);
		return stream;
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String readText(InputStream stream) throws IOException {
		try (InputStream in = stream) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static String readText(Path path) throws IOException {
		return Files.readString(path, StandardCharsets.UTF_8);
	}

	public static byte[] readBytes(Path path) throws IOException {
		return Files.readAllBytes(path);
	}

	/**
	 * Returns the extension of a file name without the dot, or an empty string.
	 */
	public static String extensionOf(String fileName) {
		final int dot = fileName.lastIndexOf('.');
		return dot < 0 || dot < fileName.lastIndexOf('/') || dot < fileName.lastIndexOf('\\') ? "" : fileName.substring(dot + 1);
	}

	/**
	 * Returns the file name or path without its extension.
	 */
	public static String stripExtension(String fileName) {
		final String extension = extensionOf(fileName);
		return extension.isEmpty() && !fileName.endsWith(".") ? fileName : fileName.substring(0, fileName.length() - extension.length() - 1);
	}

	/**
	 * Returns the path with the given extension, appending it if the path has another one.
	 */
	public static Path withExtension(Path path, String extension) {
		final String name = path.getFileName().toString();
		return extensionOf(name).equalsIgnoreCase(extension) ? path : path.resolveSibling(name + '.' + extension);
	}

	/**
	 * Creates the directory and its parents if they do not exist; a failure shows when files are written there.
	 */
	public static void prepare(Path directory) {
		directory.toFile().mkdirs();
	}

	/**
	 * Deletes the files in the directory.
	 */
	public static void clear(Path directory) throws IOException {
		try (DirectoryStream<Path> files = Files.newDirectoryStream(directory)) {
			for (final Path file : files) {
				if (!Files.isDirectory(file)) Files.delete(file);
			}
		}
	}

	/**
	 * Writes one zip entry; with a checksum the entry is stored uncompressed, otherwise deflated.
	 */
	public static void writeEntry(ZipOutputStream zip, CRC32 crc, String name, byte[] data) throws IOException {
		final ZipEntry entry = new ZipEntry(name);
		if (crc != null) {
			crc.reset();
			crc.update(data);
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(data.length);
			entry.setCompressedSize(data.length);
			entry.setCrc(crc.getValue());
		}
		zip.putNextEntry(entry);
		zip.write(data);
		zip.closeEntry();
	}
}
