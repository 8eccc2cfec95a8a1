package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * The slide animation of a tab being dragged in a {@link ReorderableTabbedPane}: the lifted tab follows the mouse
 * along the tab row while the other tabs slide aside to open the slot it would drop into; after the release
 * ({@link #animateTo(int)}) all slide to their final places. The tabs are drawn from pictures taken at the start.
 */
final class TabAnimator {
	/** A picture of a tab and the position (x, or y for side tabs) it is drawn at. */
	static final class Snapshot {
		final int index;
		final Rectangle bounds;
		final BufferedImage image;
		double position;
		private double start;
		private double target;

		Snapshot(int index, Rectangle bounds, BufferedImage image) {
			this.index = index;
			this.bounds = bounds;
			this.image = image;
		}
	}

	final ReorderableTabbedPane pane;
	final DraggableTabbedPaneUI ui;
	final boolean horizontal;
	final ArrayList<Snapshot> snapshots = new ArrayList<>();
	final Snapshot dragged;
	/** the area of the tab row the animation paints over */
	final Rectangle bounds;
	/** draws the lifted tab above the window content; null when the pane draws it */
	AnimationOverlay overlay;
	AnimationTimer timer;
	/** set once the mouse is released: the tabs slide to their final places */
	boolean settled;
	boolean disposed;
	/** the position of the slot the lifted tab would drop into */
	double progress;
	/** where the lifted tab is drawn, in the coordinates of the pane */
	int offsetX;
	int offsetY;
	private final Point pressPoint;
	private int slot;
	private double slotStart;
	private double slotTarget;
	private double liftStart;
	private double liftTarget;

	TabAnimator(ReorderableTabbedPane pane, DraggableTabbedPaneUI ui, int index, Point pressPoint) {
		this.pane = pane;
		this.ui = ui;
		this.pressPoint = pressPoint;
		this.horizontal = pane.getTabPlacement() == ReorderableTabbedPane.TOP || pane.getTabPlacement() == ReorderableTabbedPane.BOTTOM;
		double scale = pane.getGraphicsConfiguration() == null ? 1 : pane.getGraphicsConfiguration().getDefaultTransform().getScaleX();
		Rectangle row = null;
		for (int i = 0; i < pane.getTabCount(); i++) {
			Rectangle b = pane.getBoundsAt(i);
			Snapshot s = new Snapshot(i, b, ui.renderTabImage(i, scale));
			s.position = s.start = s.target = this.along(b);
			this.snapshots.add(s);
			row = row == null ? new Rectangle(b) : row.union(b);
		}
		this.bounds = row.intersection(ui.getVisibleTabBounds());
		this.dragged = this.snapshots.get(index);
		this.slot = index;
		this.progress = this.slotStart = this.slotTarget = this.dragged.position;
		this.offsetX = this.dragged.bounds.x;
		this.offsetY = this.dragged.bounds.y;
		JRootPane root = pane.getRootPane();
		if (root != null) {
			this.overlay = new AnimationOverlay(this);
			root.getLayeredPane().add(this.overlay, JLayeredPane.DRAG_LAYER);
			this.placeOverlay();
		}
	}

	/**
	 * Moves the lifted tab with the mouse and opens the slot it is over.
	 */
	final void moveTo(Point point) {
		if (this.disposed || this.settled) {
			return;
		}
		double lowest = this.horizontal ? this.bounds.x : this.bounds.y;
		double highest = lowest + this.size(this.bounds) - this.size(this.dragged.bounds);
		double moved = this.along(this.dragged.bounds) + (this.horizontal ? point.x - this.pressPoint.x : point.y - this.pressPoint.y);
		double lift = Math.max(lowest, Math.min(highest, moved));
		this.setLift(lift);
		double center = lift + this.size(this.dragged.bounds) / 2.0;
		int newSlot = 0;
		for (Snapshot s : this.snapshots) {
			if (s != this.dragged && this.along(s.bounds) + this.size(s.bounds) / 2.0 < center) {
				newSlot++;
			}
		}
		if (newSlot != this.slot) {
			this.slot = newSlot;
			this.slideTo(newSlot, lift);
		}
		this.placeOverlay();
		this.pane.repaint();
	}

	/**
	 * Lets the lifted tab drop into the slot of the index and all tabs slide to their final places; the animation
	 * then ends.
	 */
	final void animateTo(int index) {
		if (this.disposed) {
			return;
		}
		this.stopTimer();
		this.settled = true;
		this.slideTo(index, this.horizontal ? this.offsetX : this.offsetY);
	}

	/**
	 * @param fraction how far the tabs have slid from where they started to their targets, from 0 to 1
	 */
	final void setProgress(double fraction) {
		for (Snapshot s : this.snapshots) {
			s.position = s.start + (s.target - s.start) * fraction;
		}
		this.progress = this.slotStart + (this.slotTarget - this.slotStart) * fraction;
		if (this.settled) {
			this.setLift(this.liftStart + (this.liftTarget - this.liftStart) * fraction);
			this.placeOverlay();
		}
		this.pane.repaint();
	}

	/**
	 * Ends the animation once the tabs have reached their places.
	 */
	final void finish() {
		this.dispose();
	}

	/**
	 * Ends the animation at once.
	 */
	final void cancel() {
		this.dispose();
	}

	/**
	 * Draws the lifted tab, with a shadow, at the point.
	 */
	final void paintOverlay(Graphics2D graphics, int x, int y) {
		Graphics2D g = (Graphics2D) graphics.create();
		int w = this.dragged.bounds.width;
		int h = this.dragged.bounds.height;
		g.setColor(new Color(0, 0, 0, 40));
		g.fillRect(x + 2, y + 2, w, h);
		g.drawImage(this.dragged.image, x, y, w, h, null);
		g.dispose();
	}

	private void slideTo(int slotIndex, double lift) {
		this.stopTimer();
		ArrayList<Snapshot> order = new ArrayList<>(this.snapshots);
		order.remove(this.dragged);
		order.add(Math.max(0, Math.min(order.size(), slotIndex)), this.dragged);
		double position = this.along(this.snapshots.get(0).bounds);
		for (Snapshot s : order) {
			s.start = s.position;
			s.target = position;
			if (s == this.dragged) {
				this.slotStart = this.progress;
				this.slotTarget = position;
			}
			position += this.size(s.bounds);
		}
		this.liftStart = lift;
		this.liftTarget = this.slotTarget;
		this.timer = new AnimationTimer(this.pane.animationDuration, new TabAnimationListener(this));
		this.timer.setInterval(15);
		this.timer.start();
	}

	private void setLift(double lift) {
		if (this.horizontal) {
			this.offsetX = (int) Math.round(lift);
		} else {
			this.offsetY = (int) Math.round(lift);
		}
	}

	private void placeOverlay() {
		if (this.overlay != null && this.overlay.getParent() != null) {
			int pad = com.formdev.flatlaf.util.UIScale.scale(8);
			Point p = SwingUtilities.convertPoint(this.pane, this.offsetX - pad, this.offsetY - pad, this.overlay.getParent());
			this.overlay.setBounds(p.x, p.y, this.dragged.bounds.width + 2 * pad, this.dragged.bounds.height + 2 * pad);
			this.overlay.repaint();
		}
	}

	private void stopTimer() {
		AnimationTimer running = this.timer;
		this.timer = null;
		if (running != null) {
			running.stop();
		}
	}

	private void dispose() {
		this.disposed = true;
		this.stopTimer();
		if (this.overlay != null && this.overlay.getParent() != null) {
			java.awt.Container parent = this.overlay.getParent();
			parent.remove(this.overlay);
			parent.repaint();
		}
		if (this.pane.animator == this) {
			this.pane.animator = null;
		}
		this.pane.repaint();
	}

	private double along(Rectangle r) {
		return this.horizontal ? r.x : r.y;
	}

	private double size(Rectangle r) {
		return this.horizontal ? r.width : r.height;
	}
}
