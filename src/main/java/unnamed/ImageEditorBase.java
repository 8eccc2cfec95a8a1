package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import gui.threed.MoleculeCanvas;

/**
 * The handler of one image format (see {@link ImageFormat#getExporter()}): writes atoms, bonds and graphics, or an
 * image already rendered, to the format, and reads a file of the format back, recovering the chemistry a file of the
 * program embeds in it.
 */
public abstract class ImageEditorBase {
	protected final ImageFormat format;
	/** Copies of the settings this output uses; the options dialog edits them for one export. */
	protected final ArrayList options = new ArrayList();
	/** Draw at the size of the drawing (else at the zoom of the document, centred in the output). */
	protected final BooleanOption absoluteScale = new BooleanOption(false, "absolute_scale", "ib1");
	/** Write text as outlines instead of text in a font. */
	protected final BooleanOption textAsShapes = new BooleanOption(false, "text_as_shapes", "ib2");
	/** Embed the drawing as a ChemDoodle document, so that opening the output restores the chemistry. */
	protected boolean embedChemDoodle = true;
	/** An image rendered already (the 3D view), written instead of the drawing. */
	protected BufferedImage renderedImage;
	protected Color backgroundColor = AppSettings.ViewSettings.background.value;
	/** The chemistry read from a file, null when the file held none. */
	protected Exporter chemDocument;
	/** The graphic object a file without chemistry is placed in a document as. */
	protected ImageShape shape;
	private boolean watermarked;

	protected ImageEditorBase(ImageFormat format) {
		this.format = format;
		this.options.add(this.absoluteScale);
		this.options.add(this.textAsShapes);
	}

	/**
	 * Reads a file of the format into {@link #getResult()} (the embedded chemistry) or {@link #shape}.
	 *
	 * @param displayPath the path shown for the file
	 * @param name the name of the file, for messages
	 */
	public abstract void read(BufferedInputStream input, String displayPath, String name);

	/**
	 * Writes the atoms, bonds and graphics (or {@link #renderedImage}) and closes the stream.
	 */
	public abstract void write(BufferedOutputStream output, ArrayList atoms, ArrayList bonds, ArrayList drawables);

	/**
	 * Adds the options of the format to the export options dialog.
	 */
	public abstract void addOptions(OptionsBuilder builder);

	/**
	 * Writes the drawing to a file, first letting the user set the options when the preferences ask for it.
	 */
	public void save(Path path, ArrayList atoms, ArrayList bonds, ArrayList drawables) throws IOException {
		if (Settings.saveImages.value) {
			ExportOptionsDialog dialog = new ExportOptionsDialog(Workspace.getInstance(), this, false,
				ExportSettings.getBounds(atoms, bonds, drawables, true));
			dialog.setVisible(true);
			if (!dialog.isConfirmed()) {
				return;
			}
		}
		write(new BufferedOutputStream(Files.newOutputStream(path)), atoms, bonds, drawables);
	}

	/**
	 * @return the chemistry the last file read embedded, null when it held none
	 */
	public final Exporter getResult() {
		return this.chemDocument;
	}

	public void setRenderedImage(BufferedImage image) {
		this.renderedImage = image;
	}

	/**
	 * Marks the output of an unlicensed program: a watermark is drawn over it and no chemistry is embedded.
	 */
	public final void setWatermark(boolean watermarked) {
		this.watermarked = watermarked;
		this.embedChemDoodle = !watermarked;
	}

	/**
	 * @return the output rectangle, in drawing coordinates around the centre of the drawing, and the scale from the
	 *         drawing to the output (the zoom of the document, 1 when drawing at absolute scale)
	 */
	protected final AtomPair<Rectangle, Double> prepare(ArrayList atoms, ArrayList bonds, ArrayList drawables) {
		Rectangle2D content = ExportSettings.getBounds(atoms, bonds, drawables, true);
		if (content == null) content = new Rectangle2D.Double();
		double margin = Settings.exportMargin.value;
		double scale = this.absoluteScale.value ? 1 : Settings.zoomFactor.value;
		double width = (content.getWidth() + 2 * margin) * scale, height = (content.getHeight() + 2 * margin) * scale;
		Rectangle bounds = new Rectangle((int) Math.floor(content.getCenterX() - width / 2),
			(int) Math.floor(content.getCenterY() - height / 2), (int) Math.ceil(width), (int) Math.ceil(height));
		return new AtomPair<>(bounds, scale);
	}

	/**
	 * Draws the background, the atoms, bonds and graphics, and the trial watermark when the output is watermarked.
	 *
	 * @param bounds the output rectangle from {@link #prepare}
	 */
	protected final void paint(Graphics2D g, Rectangle2D bounds, ArrayList atoms, ArrayList bonds, ArrayList drawables) {
		GraphicsSetup.applyRenderingHints(g);
		if (this.backgroundColor != null) {
			g.setColor(this.backgroundColor);
			g.fill(bounds);
		}
		ArrayList objects = new ArrayList(drawables.size() + bonds.size() + atoms.size());
		objects.addAll(drawables);
		objects.addAll(bonds);
		objects.addAll(atoms);
		GraphicsSetup.draw(g, objects, false);
		if (this.watermarked) {
			AffineTransform transform = g.getTransform();
			g.translate(bounds.getMinX(), bounds.getMinY());
			MoleculeCanvas.drawTrialWatermark(g, (int) bounds.getWidth(), (int) bounds.getHeight());
			g.setTransform(transform);
		}
	}

	/**
	 * @return the atoms, bonds and graphics as a ChemDoodle document, for embedding in the output
	 */
	protected final String buildChemDoodle(ArrayList atoms, ArrayList bonds, ArrayList drawables) {
		StringWriter text = new StringWriter();
		try (BufferedWriter writer = new BufferedWriter(text)) {
			new ChemDocument().write(writer, "", atoms, bonds, drawables, new ExportOptions(), AppSettings.ViewSettings);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
