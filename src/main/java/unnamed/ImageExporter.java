/*
 * Turns atoms, bonds and shapes, or an image rendered from a MoleculeCanvas, into a raster and
 * encodes it in the subclass's format. It also reads images back and recovers a ChemDoodle
 * document embedded in standard text metadata. Subclass constructors pick the format and set
 * flatten and compressed. writeImage calls their preprocess and customizeMetadata hooks. The
 * shared renderedImage field decides whether writeImage draws from the data lists or reuses a
 * precomputed image; in the second case the document is not embedded.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.vecmath.Point2f;

import gui.threed.MoleculeCanvas;

import lombok.SneakyThrows;

import org.apache.commons.imaging.ImageFormats;
import org.apache.commons.imaging.Imaging;
import org.w3c.dom.NodeList;

public abstract class ImageExporter extends ImageEditorBase
{	protected final DimensionValue resolution;
	protected final DimensionValue imageType;
	protected final FloatSetting scale, quality;
	protected final BooleanOption compressMode;
	/**
	 * Used only when ImageIO cannot write the format. When it is null, such formats fail with
	 * EncodeException.
	 */
	private ImageFormats imagingFormat;
	/**
	 * Subclasses set these flags in their constructors. flatten, together with compressMode,
	 * decides whether a background is painted under an RGB image. compressed switches the ImageIO
	 * writer to explicit compression.
	 */
	protected boolean flatten, compressed, metadataEnabled;
	private boolean useInternal;

	/**
	 * Each option is obtained from copy() on the matching Settings entry and added to options in
	 * this order.
	 */
	public ImageExporter(ImageFormat type, ImageFormats imagingType)
	{	super(type);
		imagingFormat = imagingType;
		options.add(resolution = Settings.imageResolution.copy());
		options.add(scale = Settings.imageScale.copy());
		options.add(quality = Settings.compressionQuality.copy());
		options.add(imageType = Settings.colorSpace.copy());
		options.add(compressMode = Settings.imageTransparency.copy());
	}

	/**
	 * When saveImages is on, the options dialog comes first, and cancelling it returns before the
	 * file is opened.
	 */
	@SneakyThrows
	public final void export(Path f, MoleculeCanvas canvas)
	{	if (Settings.saveImages.value)
		{	final ExportOptionsDialog d = new ExportOptionsDialog(Workspace.getInstance(), this, true, null);
			d.setVisible(true);
			if (!d.isConfirmed()) return;
		}
		try (final BufferedOutputStream outs = new BufferedOutputStream(Files.newOutputStream(f)))
		{	final MoleculeCanvas c = canvas;
			final BufferedOutputStream i = outs;
			final ImageExporter t = this;

			// render image data
			final int w = Math.round(c.getWidth()*t.scale.value), h = Math.round(c.getHeight()*t.scale.value);
			if (w > MoleculeCanvas.glSupport.getMaxTextureSize() || h > MoleculeCanvas.glSupport.getMaxTextureSize())
			{	final MessageDialog md = new MessageDialog(MessageType.ERROR, new MessageContent
					("Image to Large", "This image has a resolution of "+w+"px by "+h+"px. Your graphics card has a maximum texture size of "+MoleculeCanvas.glSupport.getMaxTextureSize()+"px and this image cannot be created. Please choose a smaller output scale."), Workspace.getInstance().getWindow().getFrame(), null);
				md.show();
				return;
			}
			// The transparency option is passed negated to the canvas. Storing the result in
			// renderedImage makes writeImage skip renderScaled and the document embedding.
			t.renderedImage = c.renderImage(w, h, !t.compressMode.value);
			if (t.renderedImage == null)
			{	final MessageDialog md = new MessageDialog(MessageType.ERROR, new MessageContent
					("Image Render Fail", "ChemDoodle 3D was unable to save your image. Please enable Compatibility Mode and try again. This option is found in the Preferences window, under the Files tab in the Images section."), Workspace.getInstance().getWindow().getFrame(), null);
				md.show();
				return;
			}
			else t.backgroundColor = Settings2.instance.backgroundColor.value;

			// write image data to stream
			t.writeImage(i, null, null, null);
		}
	}

	@SneakyThrows
	protected final void writeImage(BufferedOutputStream imageStream, ArrayList atoms, ArrayList bonds, ArrayList shapes)
	{	BufferedImage i = renderedImage == null ? renderScaled(atoms, bonds, shapes, scale.value) : renderedImage;
		// Any target type other than TYPE_INT_RGB gets the image drawn over white on a new buffer
		// of that type. The fill reaches 5 px past every edge so the whole buffer is covered.
		if (imageType.value != BufferedImage.TYPE_INT_RGB)
		{	final BufferedImage o = new BufferedImage(i.getWidth(), i.getHeight(), imageType.value);
			final Graphics g = o.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(-5, -5, i.getWidth()+10, i.getHeight()+10);
			g.drawImage(i, 0, 0, null);
			g.dispose();
			i = o;
		}
		else if (!flatten || !compressMode.value)
		{	final BufferedImage o = new BufferedImage(i.getWidth(), i.getHeight(), imageType.value);
			final Graphics g = o.getGraphics();
			g.setColor(backgroundColor);
			g.fillRect(-5, -5, i.getWidth()+10, i.getHeight()+10);
			g.drawImage(i, 0, 0, null);
			g.dispose();
			i = o;	
		}
		preprocess(i);
		// Try-with-resources closes the caller's stream once the image is written, so callers
		// cannot keep writing to it.
		try (final BufferedOutputStream i2 = imageStream)
		{	if (!format.isImageIoWritable())
			{	if (imagingFormat == null) throw new EncodeException(format);
				Imaging.writeImage(i, imageStream, imagingFormat);
			}
			else
			{	boolean functionable = false;
				// Writers are looked up by the format's default extension and tried in order.
				final Iterator it = ImageIO.getImageWritersBySuffix(format.getInfo().getDefaultExtension());
				while (it.hasNext())
				{	// obtain a writer, param object, and metadata
					final ImageWriter w = (ImageWriter)it.next();
					final ImageWriteParam wp = w.getDefaultWriteParam();
					// The quality option is applied only in explicit compression mode. The
					// compression type changes only when the subclass names one.
					if (compressed)
					{	wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
						final String type = getCompressionType();
						if (type != null) wp.setCompressionType(type);
						wp.setCompressionQuality(quality.value);
					}
					final IIOMetadata metadata = w.getDefaultImageMetadata(ImageTypeSpecifier.createFromBufferedImageType(i.getType()), wp);
	
					// determine if the writer does not support file information
					if (metadata == null || metadata.isReadOnly() || !metadata.isStandardMetadataFormatSupported()) continue;	
					functionable = true;
	
					// customize metadata
					customizeMetadata(metadata);
		
					// embed pertinent file information
					if (renderedImage == null && embedChemDoodle)
					{	final IIOMetadataNode text = new IIOMetadataNode("TextEntry");
						text.setAttribute("keyword", "ImageDescription");
						String descrip = "ChemDoodle:1:"+compress(buildChemDoodle(atoms, bonds, shapes));
						// if the description is too large for JPEG, just don't include it
						if (format != ImageFormat.JPG || descrip.getBytes().length <= 0xFFFD)
						{	text.setAttribute("value", descrip);
							final IIOMetadataNode textNode = new IIOMetadataNode("Text");
							textNode.appendChild(text);
							final IIOMetadataNode root = new IIOMetadataNode("javax_imageio_1.0");
							root.appendChild(textNode);
							metadata.mergeTree("javax_imageio_1.0", root);
						}
					}
	
					try (final ImageOutputStream imageOut = ImageIO.createImageOutputStream(imageStream))
					{	w.setOutput(imageOut);
						w.write(metadata, new IIOImage(i, null, metadata), wp);
					}
					// only the first suitable writer is used
					break;
				}
				if (!functionable) ImageIO.write(i, format.getInfo().getExtensions()[0], imageStream);
			}
		}
		catch (final IOException e)
		{	e.printStackTrace();
			throw new EncodeException(format);
		}
	}

	protected abstract void preprocess(BufferedImage image);
	protected abstract void customizeMetadata(IIOMetadata metadata) throws IIOInvalidTreeException;
	/**
	 * Returning null keeps the writer's default compression type.
	 */
	protected String getCompressionType() { return null; }

	@SneakyThrows
	protected final void readImage(BufferedInputStream imageStream, String imageLabel, String fileLabel)
	{	chemDocument = null;
		try
		{	final byte[] b = imageStream.readAllBytes();
			BufferedImage i = null;
			IIOMetadata m = null;

			// attempt to read the metadata and image via Java's ImageIO
			try (final ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(b)))
			{	final Iterator it = ImageIO.getImageReaders(in);
				// Only the first matching ImageIO reader is tried.
				if (it.hasNext())
				{	final ImageReader reader = (ImageReader)it.next();
					try
					{	reader.setInput(in, false, false);
						m = reader.getImageMetadata(0);
						i = reader.read(0);
					}
					finally { reader.dispose(); }
				}
			}

			// check metadata for a ChemDoodle data entry and read it if found
			if (m != null && m.isStandardMetadataFormatSupported())
			{	final IIOMetadataNode root = (IIOMetadataNode)m.getAsTree("javax_imageio_1.0");
				final NodeList textEntries = root.getElementsByTagName("TextEntry");
				for (int iu = 0; iu < textEntries.getLength(); iu++)
				{	final IIOMetadataNode tn = (IIOMetadataNode)textEntries.item(iu);
					final String str = tn.getAttribute("value");
					if (str.startsWith("ChemDoodle:1:"))
					{	chemDocument = new ChemDocument();
						try (final InputSource is = new InputSource(decompress(str.substring(13))))
						{	chemDocument.read(is);
						}
						catch (final Exception e) { e.printStackTrace(); }
					}
				}
			}

			// if still no image data, attempt to use Apache Imaging Library
			if (i == null) try
			{	i = Imaging.getBufferedImage(b);
			}
			catch (final IllegalArgumentException e)
			{	if (e.getMessage().equals("Can't parse this format."))
					throw new UnsupportedFormatException(fileLabel);
				e.printStackTrace();
			}
			catch (final OutOfMemoryError e)
			{	throw new ImageMemoryException();
			}
			catch (final IOException e)
			{	e.printStackTrace();
				throw new UnsupportedFormatException(fileLabel);
			}

			// if image data is still not found, throw an exception
			if (i == null) throw new UnsupportedFormatException(fileLabel);

			// save the image
			shape = new ImageShape(new Point2f(0, 0), new Point2f(i.getWidth(), i.getHeight()));
			shape.setImage(i, imageLabel);
		}
		catch (final IOException e) { e.printStackTrace(); throw e; }
	}

	/**
	 * Renders at the given scale, then composites the result onto backgroundColor as an opaque RGB
	 * image.
	 */
	public final BufferedImage renderImage(ArrayList atoms, ArrayList bonds, ArrayList shapes, float scale, boolean bond3D)
	{	final BufferedImage i = renderScaled(atoms, bonds, shapes, scale);
		final BufferedImage o = new BufferedImage(i.getWidth(), i.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = o.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(-5, -5, i.getWidth()+10, i.getHeight()+10);
		g.drawImage(i, 0, 0, null);
		g.dispose();
		return o;
	}

	/**
	 * prepare supplies the bounds as its first value and a fit factor as its second. For example,
	 * bounds of 200 by 100 at scale 2 give a 400 by 200 image. Math.max keeps empty bounds at 1 by
	 * 1.
	 */
	private BufferedImage renderScaled(ArrayList atoms, ArrayList bonds, ArrayList shapes, float scale)
	{	if (renderedImage != null) return renderedImage;

		// compute scale and bounds
		final AtomPair p = prepare(atoms, bonds, shapes);
		final BufferedImage output = new BufferedImage(Math.max(1, Math.round(((Rectangle)p.getFirst()).width*scale)), Math.max(1, Math.round(((Rectangle)p.getFirst()).height*scale)), BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = (Graphics2D)output.getGraphics();

		// transform image according to scale and target
		if (absoluteScale.value)
		{	g.scale(scale, scale);
			g.translate(-((Rectangle)p.getFirst()).getMinX(), -((Rectangle)p.getFirst()).getMinY());
		}
		else
		{	g.scale((Double)p.getSecond()*scale, (Double)p.getSecond()*scale);
			g.translate(((Rectangle)p.getFirst()).getWidth()/2.0/(Double)p.getSecond(), ((Rectangle)p.getFirst()).getHeight()/2.0/(Double)p.getSecond());
			g.translate(-((Rectangle)p.getFirst()).getCenterX(), -((Rectangle)p.getFirst()).getCenterY());
		}

		paint(g, (Rectangle)p.getFirst(), atoms, bonds, shapes);
		g.dispose();
		return output;
	}

	/**
	 * Encodes the text as UTF-8, deflates it (zlib), and writes it as URL-safe Base64 without
	 * padding so it fits in a text metadata value. decompress reverses each step.
	 */
	private static String compress(String s) throws IOException
	{	final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (final DeflaterOutputStream outs = new DeflaterOutputStream(out)) { outs.write(s.getBytes(StandardCharsets.UTF_8)); }
		return Base64.getUrlEncoder().withoutPadding().encodeToString(out.toByteArray());
	}

	private static String decompress(String s) throws IOException
	{	final byte[] input = Base64.getUrlDecoder().decode(s);
		try (final InflaterInputStream i = new InflaterInputStream(new ByteArrayInputStream(input)))
		{	return new String(i.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public final void setScale(float scale) { this.scale.value = scale; }
	public final void setResolution(int resolution) { this.resolution.value = resolution; }
	/**
	 * Once set, later writes use this image instead of rendering and skip the document embedding.
	 */
	public final void setRenderedImage(BufferedImage image) { this.renderedImage = image; }
}
