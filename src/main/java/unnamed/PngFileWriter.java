/*
 * A PNG exporter with ImageFormats.PNG as its Commons Imaging fallback. Because flatten is on, an
 * RGB target keeps the render's transparency when the transparency option is set, and gets the
 * background color painted in when it is not. customizeMetadata writes the resolution into the
 * standard Dimension metadata as equal horizontal and vertical pixel sizes.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.ArrayList;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

import org.apache.commons.imaging.ImageFormats;

public final class PngFileWriter extends ImageExporter
{	public PngFileWriter()
	{	super(ImageFormat.PNG, ImageFormats.PNG);
		flatten = true;
		metadataEnabled = true;
	}

	public final void read(BufferedInputStream imageStream, String imageLabel, String fileLabel) { readImage(imageStream, imageLabel, fileLabel); }
	public final void write(BufferedOutputStream imageStream, ArrayList atoms, ArrayList bonds, ArrayList shapes) { writeImage(imageStream, atoms, bonds, shapes); }
	protected final void preprocess(BufferedImage image) { }

	protected final void customizeMetadata(IIOMetadata metadata) throws IIOInvalidTreeException
	{	final double scale = (resolution.value/10.0)/2.5399999618530273;
		IIOMetadataNode horiz = new IIOMetadataNode("HorizontalPixelSize");
		horiz.setAttribute("value", Double.toString(scale));
        IIOMetadataNode vert = new IIOMetadataNode("VerticalPixelSize");
        vert.setAttribute("value", Double.toString(scale));
        IIOMetadataNode dim = new IIOMetadataNode("Dimension");
        dim.appendChild(horiz);
        dim.appendChild(vert);
        IIOMetadataNode root = new IIOMetadataNode("javax_imageio_1.0");
        root.appendChild(dim);
		metadata.mergeTree("javax_imageio_1.0", root);
	}

	public final void addOptions(OptionsBuilder builder) { }
}
