package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * The first page of a 2D document: draws the molecules and graphics and
 * passes the mouse and key input to the tool in use. The other pages of the
 * page grid are {@link CellPanel}s that show the same drawing further on.
 */
public final class CanvasPanel extends JPanel implements MouseListener, MouseMotionListener, KeyListener {

	private final Document2 document;
	private final ArrayList<CellPanel> cellPanels = new ArrayList<>();

	public CanvasPanel(Document2 document) {
		this.document = document;
		setFocusable(true);
		setPreferredSize(new Dimension(AppSettings.ViewSettings.pageWidth.value, AppSettings.ViewSettings.pageHeight.value));
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	/** The pages of the grid after the first one. */
	public final ArrayList<CellPanel> getCellPanels() {
		return this.cellPanels;
	}

	/**
	 * Changes the page size.
	 *
	 * @param store whether the page size of the document style changes too
	 * @param layout whether the page grid is laid out again
	 */
	public final void setSize(int width, int height, boolean store, boolean layout) {
		if (store) {
			AppSettings.ViewSettings.pageWidth.value = width;
			AppSettings.ViewSettings.pageHeight.value = height;
		}
		setPreferredSize(new Dimension(width, height));
		setSize(width, height);
		if (layout && this.document.getViewArea().getPageView() != null) {
			this.document.getViewArea().getPageView().getPageArea().rebuildLayout();
		}
	}

	/**
	 * Moves content to the middle of the page grid along the axis, and, when asked, shrinks it to fit the grid.
	 *
	 * @param fit whether content larger than the grid is scaled down
	 * @param molecules the molecules to move, null for all of the document
	 * @param shapes the graphics to move, null for all of the document
	 */
	public final void normalize(boolean fit, ArrayList molecules, ArrayList shapes, Axis axis) {
		ArrayList atoms = new ArrayList();
		for (Object molecule : molecules == null ? this.document.getModel().getMolecules() : molecules) {
			atoms.addAll(((Molecule) molecule).getAtoms());
		}
		ArrayList items = shapes == null ? this.document.getModel().getShapes() : shapes;
		Rectangle2D bounds = DrawingModel.getBounds(atoms, items);
		if (bounds == null) {
			return;
		}
		GridSpec grid = this.document.getViewArea().getPageView() == null ? new GridSpec() : this.document.getViewArea().getPageView().getLayoutSpec();
		float width = AppSettings.ViewSettings.pageWidth.value * grid.getColumns();
		float height = AppSettings.ViewSettings.pageHeight.value * grid.getRows();
		float scale = fit ? (float) Math.min(1, Math.min(width / bounds.getWidth(), height / bounds.getHeight())) : 1;
		float dx = axis == Axis.VERTICAL ? 0 : (float) (width / 2 - bounds.getCenterX() * scale);
		float dy = axis == Axis.HORIZONTAL ? 0 : (float) (height / 2 - bounds.getCenterY() * scale);
		for (Object o : atoms) {
			Atom3 atom = (Atom3) o;
			atom.setLocation(atom.getPosition().x * scale + dx, atom.getPosition().y * scale + dy);
		}
		for (Object o : items) {
			Bond4 item = (Bond4) o;
			item.getMinCorner().set(item.getMinCorner().x * scale + dx, item.getMinCorner().y * scale + dy);
			item.getMaxCorner().set(item.getMaxCorner().x * scale + dx, item.getMaxCorner().y * scale + dy);
		}
		this.document.refresh();
	}

	@Override
	protected final void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;
		g.setColor(AppSettings.ViewSettings.background.value == null ? Color.WHITE : AppSettings.ViewSettings.background.value);
		g.fillRect(0, 0, getWidth(), getHeight());
		paintDocument(g, this.document);
	}

	/** Draws the molecules, graphics and selection of a document in document coordinates. */
	static void paintDocument(Graphics2D g, Document2 document) {
		GraphicsSetup.applyRenderingHints(g);
		for (Object shape : document.getModel().getShapes()) {
			((Bond4) shape).draw(g);
		}
		for (Object molecule : document.getModel().getMolecules()) {
			((BasicMoleculeGraph) molecule).paint(g);
		}
		g.setColor(Settings.selectedColor.value);
		g.setStroke(new BasicStroke(2));
		for (Object atom : document.getSelection().getAtoms()) {
			float radius = Settings.hitRadius.value / 2;
			g.draw(new Ellipse2D.Float(((Atom3) atom).getPosition().x - radius, ((Atom3) atom).getPosition().y - radius, 2 * radius, 2 * radius));
		}
		for (Object item : document.getSelection().getItems()) {
			g.draw(((Bond4) item).getBoundingBox());
		}
	}

	private CanvasInputHandler tool() {
		return this.document.getTools().getActiveTool();
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (tool() != null) {
			if (e.getClickCount() == 2) {
				tool().mouseDoubleClicked(e);
			} else {
				tool().mouseClicked(e);
			}
		}
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		requestFocusInWindow();
		if (tool() != null) {
			if (e.isPopupTrigger()) {
				tool().showPopup(e);
			} else {
				tool().mousePressed(e);
			}
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		if (tool() != null) {
			tool().mouseReleased(e);
		}
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
	}

	@Override
	public final void mouseExited(MouseEvent e) {
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
		if (tool() != null) {
			tool().mouseDragged(e);
		}
	}

	@Override
	public final void mouseMoved(MouseEvent e) {
		if (tool() != null) {
			tool().mouseMoved(e);
		}
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		if (tool() != null) {
			tool().keyPressed(e);
		}
	}

	@Override
	public final void keyReleased(KeyEvent e) {
		if (tool() != null) {
			tool().keyReleased(e);
		}
	}

	@Override
	public final void keyTyped(KeyEvent e) {
	}
}
