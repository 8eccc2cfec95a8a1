/*
 * Parses a ZIP-based office document by walking its entries in archive order and passing each
 * embedded binary or media file to the matching stream reader, which appends its results to
 * objects.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Office Open XML document reader.
 */
public final class OpenXmlReader extends ChemDocReader {
	@Override
	public final void parse(Path file) throws IOException {
		boolean hasWinEmbeddings = false;
		// The ZipInputStream only lists the entries; the ZipFile opened on the same path supplies
		// each entry's content.
		try (ZipFile zipFile = new ZipFile(file.toFile()); InputStream fis = Files.newInputStream(file); ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				String name = entry.getName();
				// The document type comes from the first entry under word/, ppt/ or xl/, and later
				// entries do not change it.
				if (format == null) {
					if (name.startsWith("word/")) {
						format = DocumentFormat.DOC;
					} else if (name.startsWith("ppt/")) {
						format = DocumentFormat.PPT;
					} else if (name.startsWith("xl/")) {
						format = DocumentFormat.XLS;
					}
				}
				if (!hasWinEmbeddings && name.contains("/embeddings/")) {
					hasWinEmbeddings = true;
				}
				if (name.contains("/embeddings/") && name.endsWith(".bin")) { // Windows
					try (InputStream is = zipFile.getInputStream(entry)) {
						readChemStream(is);
					}
					continue;
				}
				if (name.contains("/media/") && name.endsWith(".emf")) {
					try (InputStream is = zipFile.getInputStream(entry)) {
						readOfficeStream(is);
					}
					continue;
				}
				if (name.contains("/media/") && name.endsWith(".wmf")) {
					try (InputStream is = zipFile.getInputStream(entry)) {
						readEmbeddedStream(is);
					}
				}
			}
		}
		// Any embeddings folder marks the document as Windows; otherwise it counts as macOS only
		// if something was read, and platform stays null when nothing was found.
		if (hasWinEmbeddings) {
			platform = "Windows";
		} else if (!objects.isEmpty()) {
			platform = "macOS";
		}
	}
}
