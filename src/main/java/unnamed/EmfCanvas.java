package unnamed;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

/**
 * A Windows enhanced metafile (EMF) document. The records {@link RecordingGraphics2D} writes are collected and
 * written after the header, which needs their count and size, when the document is finished. One device unit is
 * 1/20 point (1/1440 inch); the metadata entries are written as comment records.
 */
public final class EmfCanvas extends ChemGraphics {
	/** Device units per point. */
	private static final int UNITS = 20;
	private static final int EMR_HEADER = 1, EMR_EOF = 14, EMR_SETBKMODE = 18, EMR_SETPOLYFILLMODE = 19,
		EMR_MOVETOEX = 27, EMR_SELECTOBJECT = 37, EMR_CREATEPEN = 38, EMR_CREATEBRUSHINDIRECT = 39,
		EMR_DELETEOBJECT = 40, EMR_BEGINPATH = 59, EMR_ENDPATH = 60, EMR_CLOSEFIGURE = 61, EMR_COMMENT = 70;

	private final OutputStream output;
	private final ByteArrayOutputStream records = new ByteArrayOutputStream();
	private final RecordWriter writer = new RecordWriter(this);
	/** Object handles in use (handle 0 is reserved). */
	private final BitSet handles = new BitSet();
	private int recordCount;
	private int maxHandle;
	/** The exact clip, in user space, when clips are computed as areas. */
	private Shape clipArea;

	public EmfCanvas(OutputStream output, Rectangle2D bounds) {
		super(bounds, UNITS);
		this.output = output;
		this.handles.set(0);
	}

	/**
	 * @return the data of the comment records of an EMF file (where programs embed their documents); empty when the
	 *         input is no EMF
	 */
	public static List<byte[]> readRecords(InputStream input) throws IOException {
		ByteBuffer data = ByteBuffer.wrap(input.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
		List<byte[]> comments = new ArrayList<>();
		if (data.limit() < 8 || data.getInt(0) != EMR_HEADER) return comments;
		for (int offset = 0; offset + 8 <= data.limit();) {
			int type = data.getInt(offset), size = data.getInt(offset + 4);
			if (size < 8 || offset + (long) size > data.limit()) break;
			if (type == EMR_COMMENT && size >= 12) {
				int length = Math.min(data.getInt(offset + 8), size - 12);
				byte[] comment = new byte[Math.max(0, length)];
				data.get(offset + 12, comment);
				comments.add(comment);
			}
			if (type == EMR_EOF) break;
			offset += size;
		}
		return comments;
	}

	@Override
	public final void start() {
		record(EMR_SETBKMODE, 1);
		record(EMR_SETPOLYFILLMODE, 2);
	}

	@Override
	public final void finish() throws IOException {
		for (Map.Entry<String, String> entry : getMetadata().entrySet()) {
			byte[] text = entry.getValue().getBytes(StandardCharsets.UTF_8);
			int padded = (text.length + 3) & ~3;
			this.writer.startRecord();
			this.writer.writeInt(EMR_COMMENT, 4, true);
			this.writer.writeInt(12 + padded, 4, true);
			this.writer.writeInt(text.length, 4, true);
			accept(text);
			accept(new byte[padded - text.length]);
		}
		int width = (int) Math.ceil(this.bounds.getWidth() * UNITS), height = (int) Math.ceil(this.bounds.getHeight() * UNITS);
		ByteBuffer header = ByteBuffer.allocate(88).order(ByteOrder.LITTLE_ENDIAN);
		header.putInt(EMR_HEADER).putInt(88);
		header.putInt(0).putInt(0).putInt(width).putInt(height);
		// the frame in 0.01 mm
		header.putInt(0).putInt(0).putInt((int) Math.ceil(this.bounds.getWidth() * 2540 / 72))
			.putInt((int) Math.ceil(this.bounds.getHeight() * 2540 / 72));
		header.putInt(0x464D4520).putInt(0x10000);
		header.putInt(88 + this.records.size() + 20).putInt(this.recordCount + 2);
		header.putShort((short) (this.maxHandle + 1)).putShort((short) 0);
		header.putInt(0).putInt(0).putInt(0);
		// reference device: 28800 units on 508 mm, so one unit is 1/1440 inch
		header.putInt(28800).putInt(28800).putInt(508).putInt(508);
		this.output.write(header.array());
		this.records.writeTo(this.output);
		ByteBuffer eof = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
		eof.putInt(EMR_EOF).putInt(20).putInt(0).putInt(16).putInt(20);
		this.output.write(eof.array());
		this.output.flush();
	}

	@Override
	public final Graphics2D getGraphics() {
		return new RecordingGraphics2D(this);
	}

	@Override
	protected final void emit(byte[] data) {
		this.records.write(data, 0, data.length);
	}

	/** @return the table of graphics objects (pens and brushes) */
	final ObjectTable objectTable() {
		return new ObjectTable();
	}

	/** @return the selection of graphics objects into the device context */
	final Selection selection() {
		return new Selection();
	}

	/** @return the brackets of paths and their figures */
	final Figures figures() {
		return new Figures();
	}

	/** @return the moves to the starts of figures */
	final Moves moves() {
		return new Moves();
	}

	final PathBuffer pathBuffer() {
		return new PathBuffer(this.writer);
	}

	final PathCommandBuffer pathCommands() {
		return new PathCommandBuffer(this.writer);
	}

	final Shape clipArea() {
		return this.clipArea;
	}

	final void setClipArea(Area area) {
		this.clipArea = area;
	}

	/** Writes a record of its type and 32-bit parameters. */
	private void record(int type, int... parameters) {
		this.writer.startRecord();
		this.writer.writeInt(type, 4, true);
		this.writer.writeInt(8 + 4 * parameters.length, 4, true);
		for (int parameter : parameters) {
			this.writer.writeInt(parameter, 4, true);
		}
	}

	/**
	 * Writes records into the document, counting them for the header.
	 */
	static final class RecordWriter {
		/** The document the bytes of the records go to. */
		final ChemGraphics output;

		RecordWriter(EmfCanvas output) {
			this.output = output;
		}

		final void startRecord() {
			((EmfCanvas) this.output).recordCount++;
		}

		final void writeInt(int value, int size, boolean littleEndian) {
			this.output.accept(value, size, littleEndian);
		}
	}

	final class ObjectTable {
		/** Creates a pen or brush object; @return its handle */
		final int add(ChunkNode descriptor) {
			int handle = EmfCanvas.this.handles.nextClearBit(1);
			EmfCanvas.this.handles.set(handle);
			EmfCanvas.this.maxHandle = Math.max(EmfCanvas.this.maxHandle, handle);
			boolean pen = descriptor instanceof PenDescriptor;
			EmfCanvas.this.writer.startRecord();
			EmfCanvas.this.writer.writeInt(pen ? EMR_CREATEPEN : EMR_CREATEBRUSHINDIRECT, 4, true);
			EmfCanvas.this.writer.writeInt(pen ? 28 : 24, 4, true);
			EmfCanvas.this.writer.writeInt(handle, 4, true);
			descriptor.accept(EmfCanvas.this, true);
			return handle;
		}
	}

	final class Selection {
		final void select(int handle) {
			record(EMR_SELECTOBJECT, handle);
		}

		/** Deletes the object and frees its handle. */
		final void deselect(int handle) {
			record(EMR_DELETEOBJECT, handle);
			EmfCanvas.this.handles.clear(handle);
		}
	}

	final class Figures {
		final void begin() {
			record(EMR_BEGINPATH);
		}

		final void end() {
			record(EMR_CLOSEFIGURE);
		}

		final void close() {
			record(EMR_ENDPATH);
		}
	}

	final class Moves {
		final void add(PointDescriptor point) {
			EmfCanvas.this.writer.startRecord();
			EmfCanvas.this.writer.writeInt(EMR_MOVETOEX, 4, true);
			EmfCanvas.this.writer.writeInt(16, 4, true);
			point.accept(EmfCanvas.this, true);
		}
	}
}
