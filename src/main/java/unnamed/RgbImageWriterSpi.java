package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

/**
 * ImageIO writer of the 8-bit RGB formats that neither Java nor Commons Imaging writes: a Photoshop document (one
 * layer, uncompressed planes) and raw image data (the pixels' red, green and blue bytes, row by row, no header).
 */
class RgbImageWriterSpi extends ImageWriterSpi {
	private final boolean psd;

	/**
	 * @param psd whether this writes Photoshop documents, else raw image data
	 */
	RgbImageWriterSpi(boolean psd) {
		super("ChemDoodle", "1.0", new String[] { psd ? "psd" : "raw" }, new String[] { psd ? "psd" : "raw" },
			new String[] { psd ? "image/vnd.adobe.photoshop" : "image/x-raw" }, RgbImageWriter.class.getName(), new Class[] { ImageOutputStream.class },
			null, false, null, null, null, null, false, null, null, null, null);
		this.psd = psd;
	}

	@Override
	public boolean canEncodeImage(ImageTypeSpecifier type) {
		return true;
	}

	@Override
	public ImageWriter createWriterInstance(Object extension) {
		return new RgbImageWriter(this);
	}

	@Override
	public String getDescription(Locale locale) {
		return this.psd ? "Photoshop document writer" : "Raw RGB image writer";
	}

	private static final class RgbImageWriter extends ImageWriter {

		RgbImageWriter(RgbImageWriterSpi spi) {
			super(spi);
		}

		@Override
		public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
			return null;
		}

		@Override
		public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier type, ImageWriteParam param) {
			return null;
		}

		@Override
		public IIOMetadata convertStreamMetadata(IIOMetadata metadata, ImageWriteParam param) {
			return null;
		}

		@Override
		public IIOMetadata convertImageMetadata(IIOMetadata metadata, ImageTypeSpecifier type, ImageWriteParam param) {
			return null;
		}

		@Override
		public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
			BufferedImage pixels = (BufferedImage) image.getRenderedImage();
			ImageOutputStream out = (ImageOutputStream) this.getOutput();
			int width = pixels.getWidth(), height = pixels.getHeight();
			if (((RgbImageWriterSpi) this.originatingProvider).psd) {
				out.writeBytes("8BPS");
				out.writeShort(1);
				out.write(new byte[6]);
				out.writeShort(3);
				out.writeInt(height);
				out.writeInt(width);
				out.writeShort(8);
				out.writeShort(3);
				// no colour mode data, image resources, layers or masks; uncompressed red, green and blue planes
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(0);
				out.writeShort(0);
				for (int shift = 16; shift >= 0; shift -= 8) {
					for (int y = 0; y < height; y++) {
						for (int x = 0; x < width; x++) {
							out.write(pixels.getRGB(x, y) >> shift);
						}
					}
				}
			} else {
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						int rgb = pixels.getRGB(x, y);
						out.write(rgb >> 16);
						out.write(rgb >> 8);
						out.write(rgb);
					}
				}
			}
			out.flush();
		}
	}
}
