package unnamed;

import java.util.function.Supplier;

/**
 * The image file formats: description and extensions, whether Java's ImageIO writes them, and the handler that
 * reads and writes them (none where the tree has no implementation).
 */
public enum ImageFormat {
	PNG(new FileType("Portable Network Graphics", "image/png", new String[] { "png" }), true, PngFileWriter::new),
	JPG(new FileType("JPEG Image", "image/jpeg", new String[] { "jpg", "jpeg" }, "jpg"), true, JpegFileWriter::new),
	GIF(new FileType("Graphics Interchange Format", "image/gif", new String[] { "gif" }), true, GifFormat::new),
	BMP(new FileType("Windows Bitmap", "image/bmp", new String[] { "bmp" }), true, BmpFileWriter::new),
	WBMP(new FileType("Wireless Bitmap", "image/vnd.wap.wbmp", new String[] { "wbmp" }), false, WbmpFormat::new),
	TIFF(new FileType("Tagged Image File Format", "image/tiff", new String[] { "tif", "tiff" }), true, TiffFormat::new),
	WEBP(new FileType("WebP Image", "image/webp", new String[] { "webp" }), true, WebpFormat::new),
	PPM(new FileType("Portable Pixmap", "image/x-portable-pixmap", new String[] { "ppm" }), false, PpmFormat::new),
	PSD(new FileType("Photoshop Document", "image/vnd.adobe.photoshop", new String[] { "psd" }), true, PsdFormat::new),
	RAW(new FileType("Raw Image", "image/x-raw", new String[] { "raw" }), true, RawFormat::new),
	PICT(new FileType("Macintosh Picture", "image/x-pict", new String[] { "pct", "pict" }), false, null),
	SVG(new FileType("Scalable Vector Graphics", "image/svg+xml", new String[] { "svg" }), false, null),
	EMF(new FileType("Enhanced Metafile", "image/emf", new String[] { "emf" }), false, EmfFormatHandler::new),
	EPS(new FileType("Encapsulated PostScript", "application/postscript", new String[] { "eps" }), false, EpsFormatHandler::new),
	PDF(new FileType("Portable Document Format", "application/pdf", new String[] { "pdf" }), false, PdfFormatHandler::new),
	ODG(new FileType("OpenDocument Drawing", "application/vnd.oasis.opendocument.graphics", new String[] { "odg" }), false, OdgFormatHandler::new);

	static {
		// the writers of the formats that neither Java nor Commons Imaging writes; the registry keeps one provider per class
		javax.imageio.spi.IIORegistry.getDefaultInstance().registerServiceProvider(new RgbImageWriterSpi(true) {
		});
		javax.imageio.spi.IIORegistry.getDefaultInstance().registerServiceProvider(new RgbImageWriterSpi(false) {
		});
	}

	private final FileType info;
	private final boolean imageIoWritable;
	private final Supplier<ImageEditorBase> exporter;

	ImageFormat(FileType info, boolean imageIoWritable, Supplier<ImageEditorBase> exporter) {
		this.info = info;
		this.imageIoWritable = imageIoWritable;
		this.exporter = exporter;
	}

	public final FileType getInfo() {
		return this.info;
	}

	/**
	 * Returns {@code true} if ImageIO writes this format (Java's writers and the ones registered here); the others are written with Apache Commons Imaging.
	 */
	public final boolean isImageIoWritable() {
		return this.imageIoWritable;
	}

	/**
	 * Creates a new handler for this format, or returns {@code null} if no implementation is available.
	 */
	public final ImageEditorBase getExporter() {
		return this.exporter == null ? null : this.exporter.get();
	}

	@Override
	public final String toString() {
		return this.info.getName();
	}

	/**
	 * Returns the format with the given extension, or {@code null}.
	 */
	public static ImageFormat fromExtension(String extension) {
		for (final ImageFormat format : values()) {
			if (format.info.supportsExtension(extension)) return format;
		}
		return null;
	}
}
