package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/**
 * Reader of the chemistry embedded in legacy Office files (Word .doc, PowerPoint .ppt, Excel .xls), which are OLE2
 * compound files: a small file system of storages and streams in sectors. Embedded objects (their "CONTENTS" and
 * "Ole10Native" streams) are read as chemical data; the picture streams of the document as Office media.
 */
public final class LegacyOfficeReader extends ChemDocReader {

	private static final int MAX_CHAIN = 1 << 22;

	private ByteBuffer file;
	private int sectorSize;
	private int[] fat;

	@Override
	public void parse(Path path) throws IOException {
		this.file = ByteBuffer.wrap(Files.readAllBytes(path)).order(ByteOrder.LITTLE_ENDIAN);
		if (this.file.capacity() < 512 || this.file.getLong(0) != 0xE11AB1A1E011CFD0L) {
			throw new IOException("Not an OLE2 compound file: " + path.getFileName());
		}
		this.sectorSize = 1 << this.file.getShort(30);
		int miniSectorSize = 1 << this.file.getShort(32);
		int fatSectors = this.file.getInt(44);
		int directoryStart = this.file.getInt(48);
		int miniCutoff = this.file.getInt(56);
		int miniFatStart = this.file.getInt(60);
		int difatStart = this.file.getInt(68);
		// the FAT sectors are listed in the header and then in the DIFAT chain
		ArrayList<Integer> fatSectorList = new ArrayList<>();
		for (int i = 0; i < 109 && fatSectorList.size() < fatSectors; i++) {
			fatSectorList.add(this.file.getInt(76 + 4 * i));
		}
		for (int sector = difatStart, guard = 0; sector >= 0 && fatSectorList.size() < fatSectors && guard < MAX_CHAIN; guard++) {
			int offset = offset(sector);
			int perSector = this.sectorSize / 4 - 1;
			for (int i = 0; i < perSector && fatSectorList.size() < fatSectors; i++) {
				fatSectorList.add(this.file.getInt(offset + 4 * i));
			}
			sector = this.file.getInt(offset + 4 * perSector);
		}
		this.fat = new int[fatSectorList.size() * this.sectorSize / 4];
		for (int i = 0; i < fatSectorList.size(); i++) {
			int offset = offset(fatSectorList.get(i));
			for (int j = 0; j < this.sectorSize / 4; j++) {
				this.fat[i * this.sectorSize / 4 + j] = this.file.getInt(offset + 4 * j);
			}
		}
		byte[] directory = chain(directoryStart, -1);
		byte[] miniFatBytes = miniFatStart < 0 ? new byte[0] : chain(miniFatStart, -1);
		ByteBuffer miniFatBuffer = ByteBuffer.wrap(miniFatBytes).order(ByteOrder.LITTLE_ENDIAN);
		int[] miniFat = new int[miniFatBytes.length / 4];
		for (int i = 0; i < miniFat.length; i++) {
			miniFat[i] = miniFatBuffer.getInt(4 * i);
		}
		ByteBuffer entries = ByteBuffer.wrap(directory).order(ByteOrder.LITTLE_ENDIAN);
		byte[] miniStream = null;
		for (int entry = 0; entry + 128 <= directory.length; entry += 128) {
			int nameLength = entries.getShort(entry + 64);
			int type = entries.get(entry + 66);
			if (nameLength < 2 || type == 0) {
				continue;
			}
			String name = new String(directory, entry, nameLength - 2, StandardCharsets.UTF_16LE);
			int start = entries.getInt(entry + 116);
			long size = entries.getInt(entry + 120) & 0xFFFFFFFFL;
			if (type == 5) {
				miniStream = chain(start, size);
				continue;
			}
			if (type != 2) {
				continue;
			}
			detectFormat(name);
			byte[] data = size < miniCutoff && miniStream != null ? miniChain(miniStream, miniFat, miniSectorSize, start, size) : chain(start, size);
			if (name.endsWith("Ole10Native") || name.equals("CONTENTS") || name.equals("Package")) {
				readChemStream(new ByteArrayInputStream(data));
			} else if (name.equals("Data") || name.equals("Pictures")) {
				readEmbeddedStream(new ByteArrayInputStream(data));
			}
		}
		this.platform = "Windows";
	}

	/** Takes the document kind from the name of its main stream. */
	private void detectFormat(String name) {
		if (this.format != null) {
			return;
		}
		if (name.equals("WordDocument")) {
			this.format = DocumentFormat.DOC;
		} else if (name.equals("PowerPoint Document")) {
			this.format = DocumentFormat.PPT;
		} else if (name.equals("Workbook") || name.equals("Book")) {
			this.format = DocumentFormat.XLS;
		}
	}

	private int offset(int sector) {
		return (sector + 1) * this.sectorSize;
	}

	/** The bytes of a sector chain, cut to the size if it is not negative. */
	private byte[] chain(int start, long size) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int sector = start, guard = 0; sector >= 0 && sector < this.fat.length && guard < MAX_CHAIN; sector = this.fat[sector], guard++) {
			int offset = offset(sector);
			out.write(this.file.array(), offset, Math.min(this.sectorSize, this.file.capacity() - offset));
			if (size >= 0 && out.size() >= size) {
				break;
			}
		}
		byte[] bytes = out.toByteArray();
		return size >= 0 && bytes.length > size ? java.util.Arrays.copyOf(bytes, (int) size) : bytes;
	}

	/** The bytes of a chain of the mini stream, which holds the small streams. */
	private static byte[] miniChain(byte[] miniStream, int[] miniFat, int miniSectorSize, int start, long size) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int sector = start, guard = 0; sector >= 0 && sector < miniFat.length && guard < MAX_CHAIN && out.size() < size; sector = miniFat[sector], guard++) {
			int offset = sector * miniSectorSize;
			out.write(miniStream, offset, Math.max(0, Math.min(miniSectorSize, miniStream.length - offset)));
		}
		byte[] bytes = out.toByteArray();
		return bytes.length > size ? java.util.Arrays.copyOf(bytes, (int) size) : bytes;
	}
}
