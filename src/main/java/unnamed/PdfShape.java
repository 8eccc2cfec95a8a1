package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.vecmath.Point2f;

import com.sun.pdfview.PDFPage;

/**
 * A page of a PDF file placed in a 2D document: the page is rendered at twice the size of the shape, and the bytes
 * of the file are kept so that the document can carry the original.
 */
public final class PdfShape extends ImageShape {
	private byte[] bytes;

	public PdfShape(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "PDF";
	}

	@Override
	public final Annotated copyNode() {
		PdfShape copy = new PdfShape(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyPicture(this);
		copy.bytes = this.bytes;
		return copy;
	}

	/**
	 * Renders the page over the current size of the shape.
	 */
	public final void setPage(PDFPage page) {
		int width = Math.max(1, Math.round(2 * size().x)), height = Math.max(1, Math.round(2 * size().y));
		Image rendered = page.getImage(width, height, null, null, true, true);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.drawImage(rendered, 0, 0, null);
		g.dispose();
		setImage(image, null);
	}

	public final void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}
