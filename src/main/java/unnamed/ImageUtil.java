/*
 * Collects image helpers. Some render a component or molecule canvas into a translucent image at a
 * scale, convert any Image to a BufferedImage, or render atoms and auxiliary objects to an
 * exported image framed by a margin. Others scale images in one pass or by repeated halving, test
 * for alpha, mirror an image, and create the 20 by 20 icons. Most new images come from
 * ImageFactory.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;

import gui.threed.MoleculeCanvas;

public final class ImageUtil {
	public static BufferedImage captureComponent(Component srcComponent)  {
		BufferedImage img;
		Dimension dim;
		Graphics2D g;
		double scale;

		dim = srcComponent.getSize();
		// The image is the component's size times the display scale, and the graphics are scaled
		// the same way, so the component paints in its own coordinates; e.g. 200 by 100 at scale
		// 1.5 gives 300 by 150.
		img = ImageFactory.createTranslucentImage((int) Math.round(dim.width *DebugFlags.displayScale), (int) Math.round(dim.height *DebugFlags.displayScale));
		g = img.createGraphics();
		scale = DebugFlags.displayScale;
		g.scale(scale, scale);
		srcComponent.paint(g);
		g.dispose();
		return img;
	}

	public static BufferedImage captureView(MoleculeCanvas canvas, double scale) {
		Dimension dim;
		BufferedImage bufferedImage;
		Graphics graphics;

		dim = ((Component) canvas).getSize();
		bufferedImage = ImageFactory.createTranslucentImage((int) Math.round(dim.width * scale), (int) Math.round(dim.height * scale));
		graphics = bufferedImage.createGraphics();
		((Graphics2D) graphics).scale(scale, scale);
		((Component) canvas).paint(graphics);
		graphics.dispose();
		return bufferedImage;
	}

	public static BufferedImage toBufferedImage(Image image) {
		if (image == null) return null;
		else if (image instanceof BufferedImage) return (BufferedImage) image;

		BufferedImage z;

		// Passing through ImageIcon waits for the image to load, so the width and height read
		// below are known rather than -1.
		image = new ImageIcon(image).getImage();

		boolean hasAlpha = imageHasAlpha(image);

		if ((z = hasAlpha ? ImageFactory.createTranslucentImage(image.getWidth(null), image.getHeight(null)) : ImageFactory.createOpaqueImage(image.getWidth(null), image.getHeight(null))) == null) {
			z = new BufferedImage(image.getWidth(null), image.getHeight(null), hasAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		}

		Graphics g = z.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();

		return z;
	}

	/**
	 * Renders the specified atoms and auxilliary objects to an image.
	 */
	public static BufferedImage renderToImage(ArrayList atoms, ArrayList auxObjects, ArrayList highlightedObjects, double scale, boolean transparent) {
		Rectangle2D boundRect;
		int width;
		int height;
		BufferedImage bufferedImage;
		Graphics2D graphics;
		ArrayList drawnStyles = new ArrayList();

		// Refresh each distinct style once
		for(Iterator it = atoms.iterator(); it.hasNext(); ) {
			// Each distinct style object is updated once even when many atoms share it; contains
			// compares with equals.
			Atom3 atom = (Atom3) it.next();

			if(!drawnStyles.contains(atom.getStyle())) {
				drawnStyles.add(atom.getStyle());
				atom.getStyle().update();
			}
		}
		new MoleculeView(atoms, auxObjects).layout().apply();

		boundRect = ExportSettings.getBounds(atoms, auxObjects, highlightedObjects, true);

		// The margin is added on both sides (the left shift doubles it); e.g. bounds 300 wide with
		// margin 10 give 320, and scale 2 then gives 640.
		width = (int) Math.round(boundRect.getWidth() + (Settings.exportMargin.value << 1));
		height = (int) Math.round(boundRect.getHeight() + (Settings.exportMargin.value << 1));

		if(width <= 0) width = 612;
		if(height <= 0) height = 792;

		if (scale != 1) {
			width = (int) Math.round(width * scale);
			height = (int) Math.round(height * scale);
		}

		bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		graphics = (Graphics2D) bufferedImage.getGraphics();

		graphics.scale(scale, scale);
		// Shifts the drawing so the bounds' top-left corner minus the margin lands at the origin;
		// e.g. minX 50 with margin 10 translates by -40.
		graphics.translate(-(boundRect.getMinX() - Settings.exportMargin.value), -(boundRect.getMinY() - Settings.exportMargin.value));
		// Without this fill the ARGB image keeps its initial fully transparent pixels; the fill
		// starts 5 units before the margin corner and runs 10 past the image size.
		if(!transparent && AppSettings.ViewSettings.background.value != null) {
			graphics.setColor(AppSettings.ViewSettings.background.value);
			graphics.fillRect((int) Math.round(boundRect.getMinX() - Settings.exportMargin.value - 5), (int) Math.round(boundRect.getMinY() - Settings.exportMargin.value - 5), width + 10, height + 10);
		}

		GraphicsSetup.drawMolecule(graphics, atoms, highlightedObjects);
		graphics.dispose();

		return bufferedImage;
	}

	/**
	 * Scales a {@link BufferedImage}, returning a copy of the image at the target dimensions.
	 *
	 * @param source The source image to be scaled
	 * @param targetWidth
	 * @param targetHeight
	 * @param hint E.g. {@link RenderingHints#VALUE_INTERPOLATION_BICUBIC}. Passing <code>null</code> will use bicubic interpolation.
	 * @param progressiveBilinear Whether to use a progressive bilinear scaling method
	 * @return A copy of <code>source</code> scaled to the dimensions of <code>targetWidth</code> and <code>targetHeight</code>
	 */
    public static BufferedImage scaleImage(BufferedImage source, int targetWidth, int targetHeight, Object hint, boolean progressiveBilinear) {
    	// A null hint means bicubic; progressive mode later replaces any hint with bilinear.
    	if(hint == null) hint = RenderingHints.VALUE_INTERPOLATION_BICUBIC;

    	boolean scaleOpaque = source.getTransparency() == Transparency.OPAQUE;

        // If a side is below its target, halving could never reach it and the loop would not end;
        // a side equal to its target also falls back to one direct pass.
        if(progressiveBilinear && (source.getWidth() <= targetWidth || source.getHeight() <= targetHeight)) {
            // Progressive bilinear not applicable if scaling up (any dimension)
            progressiveBilinear = false;
        }

        BufferedImage current = source;
		BufferedImage scaled = null;
        Graphics2D g2 = null;

        int cW = current.getWidth();
        int cH = current.getHeight();

        // Non-opaque images get a fresh intermediate image for every step
        boolean useSteps = source.getTransparency() != Transparency.OPAQUE;
        int sW;
        int sH;

        if(progressiveBilinear) {
        	sW = source.getWidth();
        	sH = source.getHeight();
        	hint = RenderingHints.VALUE_INTERPOLATION_BILINEAR;
        } else {
        	sW = targetWidth;
        	sH = targetHeight;
        }

        // Iterate to create the progressive thumbnails
        do {
        	if(progressiveBilinear) {
        		// Progressively step the dimensions
        		if(sW > targetWidth && (sW /= 2) < targetWidth) sW = targetWidth;

        		if(sH > targetHeight && (sH /= 2) < targetHeight) sH = targetHeight;
        	}

        	// Opaque sources keep redrawing into the first intermediate image, each step painting
        	// a smaller copy into its top-left corner, so that image stays at the first step's
        	// size.
        	if(scaled == null || useSteps) {
                scaled = scaleOpaque ? ImageFactory.createOpaqueImage(sW, sH) : ImageFactory.createTranslucentImage(sW, sH);
                g2 = scaled.createGraphics();
            }

            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
            g2.drawImage(current, 0, 0, sW, sH, 0, 0, cW, cH, null);

            cW = sW;
            cH = sH;
            current = scaled;
        } while(sW != targetWidth || sH != targetHeight);

        g2.dispose();

        // Needed when the reused opaque buffer is larger than the target: drawing it unscaled into
        // a target-sized image keeps just the top-left region that holds the result. E.g. an
        // opaque 800 by 600 source ends in a 400 by 300 buffer, which is cut to 150 by 100.
        if(targetWidth != current.getWidth() || targetHeight != current.getHeight()) {
        	// Copy into an image of exactly the target dimensions
            scaled = scaleOpaque ? ImageFactory.createOpaqueImage(targetWidth, targetHeight) : ImageFactory.createTranslucentImage(targetWidth, targetHeight);
            g2 = scaled.createGraphics();
            g2.drawImage(current, 0, 0, null);
            g2.dispose();

            current = scaled;
        }

        return current;
    }

	/**
	 * Determines whether the supplied {@link Image} contains an alpha channel.
	 *
	 * @param image
	 * @return <code>true</code> if there's an alpha channel
	 */
	private static boolean imageHasAlpha(Image image) {
		if(image instanceof BufferedImage) {
			BufferedImage bufferedImage = (BufferedImage) image;
			return bufferedImage.getColorModel().hasAlpha();
		}

		// For other images, a one-pixel grab with forceRGB false reports the image's own color
		// model; an interrupt is ignored.
		final PixelGrabber grabber = new PixelGrabber(image, 0, 0, 1, 1, false);
		ColorModel colorModel;

		try {
			grabber.grabPixels();
		} catch(InterruptedException ignored) {
		}

		colorModel = grabber.getColorModel();
		return colorModel.hasAlpha();
	}

	/**
	 * Returns a horizontally mirrored copy of the supplied image.
	 */
	public static BufferedImage copyImage(BufferedImage image) {
		BufferedImage copy;
		Graphics2D graphics2D;
		int width;
		int height;

		width = image.getWidth();
		height = image.getHeight();
		copy = new BufferedImage(width, height, image.getType());
		graphics2D = copy.createGraphics();
		// Source x runs from width to 0 while destination x runs from 0 to width, which flips the
		// image left to right.
		graphics2D.drawImage(image, 0, 0, width, height, width, 0, 0, height, null);
		graphics2D.dispose();

		return copy;
	}

	public static MarkerIcon newMarkerIcon(int shapeType) {
		return new MarkerIcon(null, 20, 20, shapeType);
	}

	public static ArrowIcon newArrowIcon(int direction) {
		return new ArrowIcon(null, 20, 20, direction);
	}

	public static TextIcon newTextIcon(int style) {
		return new TextIcon(null, 20, 20, style);
	}
}
