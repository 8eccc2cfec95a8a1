/*
 * A JPEG exporter with no Commons Imaging fallback format, so it can write only through ImageIO.
 * The constructor turns on compressed, so writeImage uses explicit mode with the quality option.
 * customizeMetadata stamps the resolution into the JFIF header.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.ArrayList;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Element;

public final class JpegFileWriter extends ImageExporter
{	public JpegFileWriter()
	{	super(ImageFormat.JPG, null);
		metadataEnabled = true;
		compressed = true;
	}

	public final void read(BufferedInputStream imageStream, String imageLabel, String fileLabel) { readImage(imageStream, imageLabel, fileLabel); }
	public final void write(BufferedOutputStream imageStream, ArrayList atoms, ArrayList bonds, ArrayList shapes) { writeImage(imageStream, atoms, bonds, shapes); }
	protected final void preprocess(BufferedImage image) { }

	protected final void customizeMetadata(IIOMetadata metadata) throws IIOInvalidTreeException
	{	Element n = (Element)metadata.getAsTree("javax_imageio_jpeg_image_1.0");
		Element e = (Element)n.getElementsByTagName("app0JFIF").item(0);
		e.setAttribute("Xdensity", Integer.toString(resolution.value));
		e.setAttribute("Ydensity", Integer.toString(resolution.value));
		e.setAttribute("resUnits", "1");
		metadata.mergeTree("javax_imageio_jpeg_image_1.0", n);
	}

	public final void addOptions(OptionsBuilder builder) { }
}
