/*
 * Reads the ASCII text entries of the first image directory of an EXIF block into a map that keeps
 * file order. The block may start with the Exif identifier or directly with the TIFF header. All
 * offsets are counted from the TIFF header, whose first byte selects the byte order. The directory
 * and every value range are checked against the array length, and a range that runs past the end
 * throws IIOException.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.IIOException;

/**
 * Reads the text fields of the primary directory of an EXIF (TIFF) block, keyed by their TIFF field names.
 */
final class ExifTextReader {
	private static final Map<Integer, String> NAMES = Map.of(269, "DocumentName", 270, "ImageDescription", 305,
		"Software", 315, "Artist", 33432, "Copyright");

	private ExifTextReader() {
	}

	/** @return the text fields in file order; empty when there is no EXIF block */
	static Map<String, String> read(byte[] exif) throws IIOException {
		Map<String, String> texts = new LinkedHashMap<>();
		if (exif == null) return texts;
		// A block that starts with the Exif identifier has its TIFF header six bytes in.
		int base = exif.length >= 6 && exif[0] == 'E' && exif[1] == 'x' && exif[2] == 'i' && exif[3] == 'f' ? 6 : 0;
		if (exif.length - base < 8) throw new IIOException("Truncated TIFF header");
		ByteBuffer data = ByteBuffer.wrap(exif)
			.order(exif[base] == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		// The header's second word holds the primary directory's offset from the start of the
		// header, read as unsigned.
		long ifd = base + (data.getInt(base + 4) & 0xffffffffL);
		if (ifd + 2 > exif.length) throw new IIOException("Primary directory outside EXIF");
		int count = data.getShort((int) ifd) & 0xffff;
		if (ifd + 2 + 12L * count > exif.length) throw new IIOException("Truncated primary directory");
		for (int i = 0; i < count; i++) {
			int entry = (int) ifd + 2 + 12 * i;
			String name = NAMES.get(data.getShort(entry) & 0xffff);
			// Type 2 is TIFF ASCII, so a named tag of any other type is skipped.
			if (name == null || data.getShort(entry + 2) != 2) continue;
			long length = data.getInt(entry + 4) & 0xffffffffL;
			// A value of up to four bytes sits in the entry's own value field: with length 3, the
			// text is read at entry + 8.
			long offset = length <= 4 ? entry + 8 : base + (data.getInt(entry + 8) & 0xffffffffL);
			if (offset + length > exif.length) throw new IIOException("EXIF text outside block");
			String text = new String(exif, (int) offset, (int) length, StandardCharsets.UTF_8);
			// The stored length includes the NUL terminator, so the text is cut at the first NUL.
			int end = text.indexOf('\0');
			texts.put(name, end < 0 ? text : text.substring(0, end));
		}
		return texts;
	}
}
