/*
 * Extracts embedded chemical structures from office documents. detect picks a subclass from the
 * first four bytes, and read resets per-document state and calls the subclass's parse. parse feeds
 * each embedded stream to readChemStream, readOfficeStream or readEmbeddedStream. Each of these
 * cuts the raw bytes into segments at format-specific markers, parses them with the format's
 * exporter and appends at most one OrbitResult per stream to the shared objects list. readStream
 * reuses this path for a single stream and sets streamMode so that CDX and SKC data are segmented
 * instead of skipped.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Base class for chemical document format readers.
 */
public abstract class ChemDocReader {
	/** Marker for CDX binary data (CDIF\0). */
	private static final byte[] cdxMarker = {'C', 'D', 'I', 'F', 0};
	/** Marker for SKC/MDLS embedded data (MDLSK\0\0). */
	private static final byte[] embedMarker = {'M', 'D', 'L', 'S', 'K', 0, 0};
	/** The document format. */
	protected DocumentFormat format;
	/** The document platform. */
	protected String platform;
	/** The read objects. */
	protected ArrayList objects;
	/** Stream reading mode. */
	private boolean streamMode;

	/**
	 * Creates a reader matching the file's signature.
	 */
	public static ChemDocReader detect(Path file) {
		try {
			RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r");
			// readInt reads four bytes big-endian, so a file starting with 'P','K',3,4 gives
			// 0x504B0304, the ZIP local header; any other file of at least four readable bytes
			// goes to the legacy reader, and a failure to read returns null.
			int sig = raf.readInt();
			raf.close();
			if (sig == 0x504B0304) { // PK\3\4
				return new OpenXmlReader();
			}
			return new LegacyOfficeReader();
		} catch (IOException ex) {
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Removes markers from a CDX binary data block.
	 */
	public static byte[] stripMarkers(byte[] data, boolean chemDoodle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int lastEnd = 0;
		// On each five-byte marker hit, the bytes since the previous marker's end are copied,
		// minus the 12 bytes just before this marker, and the scan resumes after the marker. With
		// chemDoodle set, everything before the first marker is dropped. Example: markers at 20
		// and 60 with chemDoodle false copy bytes 0..7, then 25..47, then 65 to the end.
		for (int i = 0; i < data.length; i++) {
			boolean found = true;
			for (int j = 0; j < cdxMarker.length; j++) {
				if (i + j >= data.length || data[i + j] != cdxMarker[j]) {
					found = false;
					break;
				}
			}
			if (found) {
				if (!chemDoodle || lastEnd > 0) {
					baos.write(data, lastEnd, i - lastEnd - 12);
				}
				lastEnd = i + 5;
				i += 5;
			}
		}
		baos.write(data, lastEnd, data.length - lastEnd);
		return baos.toByteArray();
	}

	/**
	 * Removes markers from an SKC/MDLS binary data block.
	 */
	public static byte[] stripEmbedMarkers(byte[] data, boolean chemDoodle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int lastEnd = 0;
		// Uses the same scan with the seven-byte marker, but everything before the first marker is
		// always dropped, and on each later hit the seven bytes before the marker are cut along
		// with the marker.
		for (int i = 0; i < data.length; i++) {
			boolean found = true;
			for (int j = 0; j < embedMarker.length; j++) {
				if (i + j >= data.length || data[i + j] != embedMarker[j]) {
					found = false;
					break;
				}
			}
			if (found) {
				if (lastEnd > 0) {
					baos.write(data, lastEnd, i - lastEnd - 7);
				}
				lastEnd = i + 7;
				i += 7;
			}
		}
		baos.write(data, lastEnd, data.length - lastEnd);
		return baos.toByteArray();
	}

	/**
	 * Reads an Office document.
	 */
	public final ArrayList read(Path file) throws IOException {
		format = null;
		platform = null;
		objects = new ArrayList();
		parse(file);
		return objects;
	}

	public abstract void parse(Path file) throws IOException;

	/**
	 * Reads a single object from a chemical data stream.
	 */
	public final OrbitResult readStream(InputStream is) throws IOException {
		objects = new ArrayList();
		// streamMode makes readChemStream segment CDX and SKC data instead of returning early, and
		// it is cleared afterwards so document reads keep skipping them; the first collected
		// result is returned.
		streamMode = true;
		readChemStream(is);
		streamMode = false;
		return (OrbitResult) objects.get(0);
	}

	/**
	 * Reads a chemical data stream.
	 */
	protected final void readChemStream(InputStream is) throws IOException {
		byte[] data = is.readAllBytes();
		String dataString = new String(data, "UTF-8");
		// The bytes are decoded as text only so that detect can sniff the format; the segments are
		// still cut from the original bytes.
		FileFormat2 format = FileFormat2.detect(dataString);
		String startString = null;
		String endString = null;
		// The format sets the markers for splitSegments. CDX segments start at each "VjCD0100",
		// SKC segments at each embed marker, and ICL segments run from "<?xml" through "</d>". Any
		// other format leaves both markers null, which gives no segments and so no result.
		if (format != null) {
			switch (format) {
				case CDX:
					if (streamMode) {
						startString = "VjCD0100";
					} else {
						return;
					}
					break;
				case SKC:
					if (streamMode) {
						startString = new String(embedMarker);
					} else {
						return;
					}
					break;
				case ICL:
					startString = "<?xml";
					endString = "</d>";
					break;
				default:
					break;
			}
		}
		ArrayList chunks = splitSegments(data, startString, endString);
		if (!chunks.isEmpty()) {
			Exporter fullContainer = null;
			for (Iterator it = chunks.iterator(); it.hasNext(); ) {
				byte[] chunk = (byte[]) it.next();
				if (format == FileFormat2.SKC) {
					chunk = Arrays.copyOfRange(chunk, 7, chunk.length);
				}
				try (InputSource is2 = new InputSource(chunk)) {
					Exporter container = format.getExporter();
					container.read(is2);
					// A segment replaces the current best only when it has at least as many atoms,
					// bonds and objects, so the richest fragment wins and a tie goes to the later
					// one.
					if (fullContainer == null || (container.getAtoms().size() >= fullContainer.getAtoms().size() && container.getBonds().size() >= fullContainer.getBonds().size() && container.getObjects().size() >= fullContainer.getObjects().size())) { // prioritize fragments with more content
						fullContainer = container;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (fullContainer != null) {
				objects.add(new OrbitResult(fullContainer.getMolecules(), fullContainer.getObjects(), format));
			}
		}
	}

	/**
	 * Reads an Office media stream (EMF).
	 */
	protected final void readOfficeStream(InputStream is) throws IOException {
		byte[] bytes = is.readAllBytes();
		String dataString = new String(bytes, "UTF-8");
		FileFormat2 format = FileFormat2.detect(dataString);
		// When detect finds no chemical format, the stream is searched for a "%PDF" to "%%EOF"
		// segment, and only the first such segment is parsed; its result is labelled CDXML.
		if (format == null) { // PDF
			ArrayList chunks = splitSegments(bytes, "%PDF", "%%EOF");
			if (!chunks.isEmpty()) {
				ImageEditorBase ed = new PdfFormatHandler();
				try (ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) chunks.get(0)); BufferedInputStream bis = new BufferedInputStream(bais)) {
					ed.read(bis, null, "from MS Office embedding");
				}
				if (ed.getResult() != null) {
					objects.add(new OrbitResult(ed.getResult().getMolecules(), ed.getResult().getObjects(), FileFormat2.CDXML));
				}
			}
			return;
		}
		switch (format) {
			case CDX:
			case SKC:
				ImageEditorBase ed = new EmfFormatHandler();
				try {
					try (BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(bytes))) {
						ed.read(bis, "", "from MS Office recovery");
						if (ed.getResult() != null) {
							objects.add(new OrbitResult(ed.getResult().getMolecules(), ed.getResult().getObjects(), format));
						}
					}
				} catch (UnsupportedFormatException ex) {
					ex.printStackTrace();
				}
				break;
			case ICL:
				// Adding 11 skips the prefix that comes before "<?xml" in the searched text, so
				// the substring runs from "<?xml" up to ")>>"; escaped "\n" sequences then become
				// real newlines.
				int idx = dataString.indexOf("ChemDoodle(<?xml") + 11;
				dataString = dataString.substring(idx, dataString.indexOf(")>>", idx));
				if (dataString.contains("\\n")) {
					dataString = dataString.replace("\\n", "\n");
				}
				try (InputSource is2 = new InputSource(dataString)) {
					Exporter container = format.getExporter();
					container.read(is2);
					objects.add(new OrbitResult(container.getMolecules(), container.getObjects(), format));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Reads an Office media stream (WMF).
	 */
	protected final void readEmbeddedStream(InputStream is) throws IOException {
		byte[] data = is.readAllBytes();
		String dataString = new String(data, "UTF-8");
		FileFormat2 format = FileFormat2.detect(dataString);
		String startString = null;
		if (format != null) {
			switch (format) {
				case CDX:
					startString = "VjCD0100";
					break;
				default:
					break;
			}
		}
		// WMF data is split only for CDX, at each "VjCD0100", and each segment has its CDIF
		// markers stripped before parsing.
		ArrayList chunks = splitSegments(data, startString, null);
		if (!chunks.isEmpty()) {
			Exporter fullContainer = null;
			for (Iterator it = chunks.iterator(); it.hasNext(); ) {
				byte[] chunk = (byte[]) it.next();
				if (format == FileFormat2.CDX) {
					chunk = ChemDocReader.stripMarkers(chunk, false);
				}
				try (InputSource is2 = new InputSource(chunk)) {
					Exporter container = format.getExporter();
					container.read(is2);
					if (fullContainer == null || (container.getAtoms().size() >= fullContainer.getAtoms().size() && container.getBonds().size() >= fullContainer.getBonds().size() && container.getObjects().size() >= fullContainer.getObjects().size())) { // prioritize fragments with more content
						fullContainer = container;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (fullContainer != null) {
				objects.add(new OrbitResult(fullContainer.getMolecules(), fullContainer.getObjects(), format));
			}
		}
	}

	/**
	 * Splits a binary data block into segments.
	 */
	private ArrayList splitSegments(byte[] data, String startString, String endString) throws UnsupportedEncodingException {
		ArrayList chunks = new ArrayList();
		if (startString != null) {
			int start = -1;
			int end = -1;
			// Without an end marker, each segment runs from one start marker to the next; starts
			// at 10 and 50 in 90 bytes give 10..49 and 50..89. With an end marker, a segment ends
			// just past that marker, or at the end of the data if the marker is absent.
			while (end != data.length) {
				if (start == -1) {
					start = ChemDocReader.indexOfMarker(data, startString, 0, false);
				} else if (endString != null) { // find real start
					start = ChemDocReader.indexOfMarker(data, startString, start + 1, false);
				}
				if (start != -1) {
					end = ChemDocReader.indexOfMarker(data, endString == null ? startString : endString, start + 1, endString != null);
					if (end == -1) {
						end = data.length;
					}
					chunks.add(Arrays.copyOfRange(data, start, end));
					start = end;
				} else {
					end = data.length;
				}
			}
		}
		return chunks;
	}

	/**
	 * Finds the index of a marker.
	 */
	private static int indexOfMarker(byte[] data, String marker, int start, boolean appendBytes) throws UnsupportedEncodingException {
		byte[] markerBytes = marker.getBytes("UTF-8");
		// Returns the first offset at or after start where the marker's UTF-8 bytes match, moved
		// past the marker when appendBytes is set, or -1 if there is no match.
		for (int i = start; i < data.length - markerBytes.length; i++) {
			boolean found = true;
			for (int j = 0; j < markerBytes.length; j++) {
				if (data[i + j] != markerBytes[j]) {
					found = false;
					break;
				}
			}
			if (found) {
				return i + (appendBytes ? markerBytes.length : 0);
			}
		}
		return -1;
	}

	public final DocumentFormat getFormat() {
		return format;
	}

	public final String getPlatform() {
		return platform;
	}
}
