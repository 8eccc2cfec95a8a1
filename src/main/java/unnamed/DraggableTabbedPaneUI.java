package unnamed;

import com.formdev.flatlaf.ui.FlatTabbedPaneUI;
import com.formdev.flatlaf.ui.FlatUIUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * FlatLaf tabbed pane UI with the hooks the drag needs: close-button hit test, visible tab area
 * and tab images.
 */
final class DraggableTabbedPaneUI extends FlatTabbedPaneUI {
	private boolean painting;

	// Methods

	/**
	 * Skipped while the drag animation is running, except when a tab image
	 * is being rendered.
	 */
	@Override
	protected final void paintTabSelection(Graphics g, int tabPlacement, int tabIndex,
			int x, int y, int w, int h) {
		if (!painting && ((ReorderableTabbedPane) tabPane).animator != null) {
			return;
		}
		super.paintTabSelection(g, tabPlacement, tabIndex, x, y, w, h);
	}

	/**
	 * Does the given point lie on the tab's close button? Used to keep
	 * presses on the close button from starting a drag.
	 */
	final boolean isOverCloseButton(int tabIndex, Point p) {
		if (!isTabClosable(tabIndex)) {
			return false;
		}

		Rectangle r = getTabCloseHitArea(tabIndex);
		return r.contains(p);
	}

	/**
	 * The visible part of the tab viewport, or an empty rectangle if there is
	 * no viewport.
	 */
	final Rectangle getVisibleTabBounds() {
		// Layout is brought up to date first, so the viewport and rects match the current tabs.
		ensureCurrentLayout();

		return tabViewport == null
				? new Rectangle()
				: tabViewport.getBounds().intersection(tabPane.getVisibleRect());
	}

	/**
	 * Renders the tab, including its tab component, to an image at the given scale.
	 */
	final BufferedImage renderTabImage(int tabIndex, double scale) {
		ensureCurrentLayout();

		// rects is indexed by tab, so tabIndex must lie within the tab count.
		var b = rects[tabIndex];

		// Size rounds up and is at least 1 pixel; e.g. a 75-pixel-wide tab at scale 1.5 gives
		// ceil(112.5) = 113.
		var image = new BufferedImage(Math.max(1, (int) Math.ceil(b.width * scale)),
				Math.max(1, (int) Math.ceil(b.height * scale)),
				BufferedImage.TYPE_INT_ARGB_PRE);

		var g2 = image.createGraphics();

		// Rollover is cleared while painting so the image shows the plain tab; the finally block
		// restores it.
		var rollover = getRolloverTab();

		try {
			// Lets paintTabSelection draw the selection into the image even while an animator is
			// active.
			painting = true;
			g2.scale(scale, scale);

			FlatUIUtils.setRenderingHints(g2);
			g2.setFont(tabPane.getFont());
			g2.setColor(tabPane.getBackground());
			g2.fillRect(0, 0, b.width, b.height);

			// Moves the tab's own origin to the image origin.
			g2.translate(-b.x, -b.y);
			setRolloverTab(-1);

			paintTab(g2, tabPane.getTabPlacement(), rects, tabIndex, new Rectangle(), new Rectangle());

			// The tab component is painted on top, at its offset within the tab.
			var comp = tabPane.getTabComponentAt(tabIndex);
			if (comp != null) {
				var p = SwingUtilities.convertPoint(comp, 0, 0, tabPane);
				var cb = getTabBounds(tabPane, tabIndex);
				// The net offset is p - cb, so the component lands at its position relative to the
				// bounds from getTabBounds.
				g2.translate(b.x + p.x - cb.x, b.y + p.y - cb.y);
				comp.printAll(g2);
			}
		} finally {
			painting = false;
			setRolloverTab(rollover);
			g2.dispose();
		}

		return image;
	}
}
