/*
 * Turns mouse input into edits of the spots on the plate that the panel shows. A press picks the
 * spot under the pointer; it then either deletes that spot or, with a spot tool, a chosen shape
 * and a point inside the plate, adds a new spot. Dragging resizes or moves the picked spot, and a
 * release drops it. Every edit is followed by a repaint.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The drawing area of the TLC canvas widget: shows the plate and lets the
 * user place spots on it, move, resize and delete them with the tool chosen
 * in the widget's toolbar.
 */
public final class TlcPlatePanel extends DraggablePanel {

	private final TlcCanvas owner;
	private TlcPlate plate;
	/** Fill of the spots placed next: 0 filled, 1 outlined, 2 diffuse. */
	private int spotType;
	private TlcPlate.Spot dragged;

	public TlcPlatePanel(Document2 document, TlcCanvas owner) {
		super(owner, true, false);
		this.owner = owner;
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent event) {
				TlcPlatePanel.this.press(event.getX(), event.getY());
			}

			@Override
			public void mouseDragged(MouseEvent event) {
				TlcPlatePanel.this.drag(event.getX(), event.getY());
			}

			@Override
			public void mouseReleased(MouseEvent event) {
				TlcPlatePanel.this.dragged = null;
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public final TlcPlate getPlate() {
		return this.plate;
	}

	public final void setPlate(TlcPlate plate) {
		this.plate = plate;
	}

	public final void setSpotType(int spotType) {
		this.spotType = spotType;
	}

	private void press(int x, int y) {
		if (this.plate == null) {
			return;
		}
		this.dragged = null;
		// The loop keeps the last spot that contains the point. Spots are drawn in list order, so
		// this is the one painted on top.
		for (Object spot : this.plate.getSpots()) {
			if (((TlcPlate.Spot) spot).contains(this.plate, x, y)) {
				this.dragged = (TlcPlate.Spot) spot;
			}
		}
		if (this.owner.getDeleteButton().isSelected()) {
			// When no spot was hit, dragged is null and removing it leaves the list unchanged.
			this.plate.getSpots().remove(this.dragged);
			this.dragged = null;
		} else if ((getCursor() == CursorType.SPOT || getCursor() == CursorType.CROSSHAIR) && this.owner.selectedSpotIndex() >= 0
				&& this.plate.getBoundingBox().contains(x, y)) {
			// The factory copies its fill into each spot it makes, so the panel's fill is set on
			// it before every spot is created.
			this.plate.getSpotFactory().setFill(this.spotType);
			this.plate.getSpots().add(this.plate.getSpotFactory().createSpot(x, y, this.owner.selectedSpotIndex(), this.owner.getSpotColor().value));
		}
		repaint();
	}

	private void drag(int x, int y) {
		if (this.dragged == null) {
			return;
		}
		if (this.plate.isResizeMode()) {
			// resizing: the spot reaches to the mouse
			float cx = (float) (this.plate.getBoundingBox().getMinX() + this.dragged.x * this.plate.getBoundingBox().getWidth());
			// The spot is centred on its lane, so the size is twice the distance from the centre.
			// For example, a centre at 100 and the mouse at 106 give a width of 12; neither size
			// drops below 2.
			this.dragged.width = Math.max(2, 2 * Math.abs(x - cx));
			this.dragged.height = Math.max(2, 2 * Math.abs(y - this.plate.fromRf(this.dragged.rf)));
		} else if (getCursor() == CursorType.MOVE) {
			// Position is stored as a fraction of the plate width and as a retention factor, not
			// in pixels, so the spot keeps its place on the plate when the plate's box changes.
			this.dragged.x = (float) ((x - this.plate.getBoundingBox().getMinX()) / this.plate.getBoundingBox().getWidth());
			this.dragged.rf = this.plate.toRf(y);
		}
		repaint();
	}

	@Override
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (this.plate != null && !this.dragging) {
			Graphics2D g2 = (Graphics2D) g;
			GraphicsSetup.applyRenderingHints(g2);
			this.plate.draw(g2);
		}
	}
}
