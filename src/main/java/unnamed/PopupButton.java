package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A toolbar button with a small arrow that opens a popup window (a shelf or tray of more buttons) beside it, on the
 * side given by the {@link PopupMode}. Without the arrow, the popup follows the selection of the button.
 */
public final class PopupButton extends JPanel {

	final AbstractButton button;
	final BasicArrowButton arrow;
	PopupWindow popup;
	/** the window the popup belongs to, watched for closing */
	Window window;
	/** whether the popup may be shown; false once it has been asked to hide */
	boolean popupEnabled;
	private final PopupMode mode;
	private final JComponent content;
	private final PopupWindowListener windowListener = new PopupWindowListener(this);
	private JComponent toolbar;
	private boolean borderVisible = true;

	public PopupButton(AbstractButton button, JComponent content, PopupMode mode) {
		super(new BorderLayout());
		this.button = button;
		this.content = content;
		this.mode = mode;
		this.setOpaque(false);
		int direction = mode == PopupMode.SIDE ? SwingConstants.EAST : mode == PopupMode.TOP ? SwingConstants.NORTH : SwingConstants.SOUTH;
		this.arrow = new BasicArrowButton(direction);
		this.arrow.setPreferredSize(new Dimension(8, 8));
		this.arrow.setFocusable(false);
		this.arrow.addActionListener(e -> {
			if (this.popup != null && this.popup.isVisible()) {
				this.hidePopup();
			} else {
				this.showPopup();
			}
		});
		button.addItemListener(e -> {
			if (!this.arrow.isVisible()) {
				if (button.isSelected()) {
					this.showPopup();
				} else {
					this.hidePopup();
				}
			}
		});
		this.add(button, BorderLayout.CENTER);
		this.add(this.arrow, direction == SwingConstants.EAST ? BorderLayout.EAST : direction == SwingConstants.NORTH ? BorderLayout.NORTH : BorderLayout.SOUTH);
		button.addFocusListener(new FocusRepaintListener(this));
		this.addComponentListener(new PopupComponentListener(this));
		this.addHierarchyBoundsListener(new AncestorBoundsListener(this));
	}

	/**
	 * @return the popup button holding the given button, or null
	 */
	public static PopupButton ownerOf(AbstractButton button) {
		return button.getParent() instanceof PopupButton ? (PopupButton) button.getParent() : null;
	}

	/**
	 * @return the button that opens the popup
	 */
	public final AbstractButton getButton() {
		return this.button;
	}

	public final void setArrowVisible(boolean visible) {
		this.arrow.setVisible(visible);
	}

	/**
	 * @param visible whether the popup has a border around its content
	 */
	public final void setBorderVisible(boolean visible) {
		this.borderVisible = visible;
	}

	/**
	 * @param toolbar a toolbar shown in the popup beside the content
	 */
	public final void setToolbar(NonFloatingToolBar toolbar) {
		this.toolbar = toolbar;
	}

	public final void showPopup() {
		Window owner = SwingUtilities.getWindowAncestor(this);
		if (owner == null || !this.isShowing()) {
			return;
		}
		if (this.popup == null || this.window != owner) {
			this.detach();
			this.window = owner;
			owner.addWindowListener(this.windowListener);
			this.popup = new PopupWindow(this, owner);
			this.popup.setFocusableWindowState(false);
		}
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(this.content, BorderLayout.CENTER);
		if (this.toolbar != null) {
			pane.add(this.toolbar, BorderLayout.EAST);
		}
		pane.setBorder(this.borderVisible ? UIManager.getBorder("PopupMenu.border") : null);
		this.popup.setContentPane(pane);
		this.popup.pack();
		this.popupEnabled = true;
		this.updatePosition();
		this.popup.setVisible(true);
	}

	public final void hidePopup() {
		this.popupEnabled = false;
		if (this.popup != null) {
			this.popup.setVisible(false);
		}
	}

	/**
	 * Places the popup against this button, on the side of its mode, inside the screen.
	 */
	public final void updatePosition() {
		if (this.popup == null || !this.popupEnabled || !this.isShowing()) {
			return;
		}
		Point at = this.getLocationOnScreen();
		Dimension size = this.popup.getSize();
		switch (this.mode) {
			case SIDE -> at.x += this.getWidth();
			case TOP -> at.y -= size.height;
			default -> at.y += this.getHeight();
		}
		Rectangle screen = this.getGraphicsConfiguration().getBounds();
		at.x = Math.max(screen.x, Math.min(at.x, screen.x + screen.width - size.width));
		at.y = Math.max(screen.y, Math.min(at.y, screen.y + screen.height - size.height));
		this.popup.setLocation(at);
	}

	/**
	 * Disposes the popup and stops watching its window.
	 */
	public final void detach() {
		this.popupEnabled = false;
		if (this.window != null) {
			this.window.removeWindowListener(this.windowListener);
			this.window = null;
		}
		if (this.popup != null) {
			this.popup.dispose();
			this.popup = null;
		}
	}
}
