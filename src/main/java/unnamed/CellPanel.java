package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * A page of the page grid of a 2D document after the first: shows the part of
 * the drawing that falls on it.
 */
public final class CellPanel extends JPanel {

	private final Document2 document;
	private final int row;
	private final int column;

	public CellPanel(Document2 document, int row, int column) {
		this.document = document;
		this.row = row;
		this.column = column;
		setPreferredSize(new Dimension(AppSettings.ViewSettings.pageWidth.value, AppSettings.ViewSettings.pageHeight.value));
	}

	/** Where the page starts in document coordinates. */
	public final Point getOrigin() {
		return new Point(this.column * AppSettings.ViewSettings.pageWidth.value, this.row * AppSettings.ViewSettings.pageHeight.value);
	}

	@Override
	protected final void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics.create();
		g.setColor(AppSettings.ViewSettings.background.value == null ? Color.WHITE : AppSettings.ViewSettings.background.value);
		g.fillRect(0, 0, getWidth(), getHeight());
		Point origin = getOrigin();
		g.translate(-origin.x, -origin.y);
		CanvasPanel.paintDocument(g, this.document);
		g.dispose();
	}
}
