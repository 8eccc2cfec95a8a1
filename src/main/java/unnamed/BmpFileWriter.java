/*
 * A BMP exporter that hands reading and writing straight to the shared ImageExporter routines.
 * ImageFormats.BMP is the Commons Imaging fallback when ImageIO cannot write the format. It adds
 * no preprocessing, no metadata changes and no options, and it leaves compressed false.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.ArrayList;

import javax.imageio.metadata.IIOMetadata;

import org.apache.commons.imaging.ImageFormats;

public final class BmpFileWriter extends ImageExporter
{	public BmpFileWriter() { super(ImageFormat.BMP, ImageFormats.BMP); }

	public final void read(BufferedInputStream imageStream, String imageLabel, String fileLabel) { readImage(imageStream, imageLabel, fileLabel); }
	public final void write(BufferedOutputStream imageStream, ArrayList atoms, ArrayList bonds, ArrayList shapes) { writeImage(imageStream, atoms, bonds, shapes); }
	protected final void preprocess(BufferedImage image) { }
	protected final void customizeMetadata(IIOMetadata metadata) { }
	public final void addOptions(OptionsBuilder builder) { }
}
