package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Helpers for the dialogs and small windows: the button bar at the bottom of a dialog, its close button, labels,
 * toolbar buttons of the widgets, window placement and mouse event tests.
 */
public final class ButtonBar {

	/** The padding around the option panels of the dialogs. */
	public static final Border border = BorderFactory.createEmptyBorder(10, 10, 10, 10);

	/**
	 * Builds the bar at the bottom of a dialog.
	 *
	 * @param trailing the buttons on the right, in order
	 * @param leading the components on the left, or null
	 */
	public static JPanel createBar(Component[] trailing, Component[] leading) {
		JPanel bar = new JPanel(new BorderLayout());
		bar.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		if (leading != null) {
			bar.add(createRow(leading, FlowLayout.LEADING), BorderLayout.WEST);
		}
		bar.add(createRow(trailing, FlowLayout.TRAILING), BorderLayout.EAST);
		return bar;
	}

	private static JPanel createRow(Component[] components, int alignment) {
		JPanel row = new JPanel(new FlowLayout(alignment));
		for (Component component : components) {
			row.add(component);
		}
		return row;
	}

	/**
	 * A button that closes the dialog as its close box does.
	 *
	 * @param text the label; null for "Close" on a default button, else "Cancel"
	 * @param isDefault whether Enter presses it
	 */
	public static JButton createButton(JDialog dialog, String text, boolean isDefault) {
		JButton button = new JButton(text != null ? text : isDefault ? "Close" : "Cancel");
		button.addActionListener(e -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		if (isDefault) {
			dialog.getRootPane().setDefaultButton(button);
		}
		return button;
	}

	/**
	 * A toolbar button of a widget, showing the icon /materials/images/ICON.svg and the label as tooltip.
	 *
	 * @param isDefault whether Enter presses it in the window it is placed in
	 * @param disabled whether it starts disabled
	 */
	public static NamedToolbarAction createButton(AppContext context, boolean isDefault, String label, String icon, ActionListener listener, boolean disabled) {
		NamedToolbarAction button = new NamedToolbarAction(context, icon);
		setup(button, isDefault, label, listener, disabled);
		return button;
	}

	/**
	 * A toggle button of a widget toolbar, in a group (or none).
	 */
	public static NamedGroupedToolbarAction createButton(AppContext context, boolean isDefault, String label, String icon, ActionListener listener, boolean disabled, boolean selected, ButtonGroup group) {
		NamedGroupedToolbarAction button = new NamedGroupedToolbarAction(context, icon, group);
		setup(button, isDefault, label, listener, disabled);
		button.setSelected(selected);
		return button;
	}

	private static void setup(AbstractButton button, boolean isDefault, String label, ActionListener listener, boolean disabled) {
		button.setToolTipText(label);
		button.addActionListener(listener);
		button.setEnabled(!disabled);
		if (isDefault && button instanceof JButton) {
			button.addHierarchyListener(e -> {
				JRootPane root = SwingUtilities.getRootPane(button);
				if (root != null) {
					root.setDefaultButton((JButton) button);
				}
			});
		}
	}

	/**
	 * A label in one of the look and feel's text styles ("h4" for headings, "small", "mini", ...).
	 */
	public static JLabel createLabel(String text, String style) {
		JLabel label = new JLabel(text);
		label.putClientProperty("FlatLaf.styleClass", style);
		return label;
	}

	/**
	 * Makes a table cell see-through, so the frame its panel paints behind the children stays visible.
	 */
	public static void styleCell(JComponent cell) {
		cell.setOpaque(false);
	}

	/**
	 * Enables or disables a component with everything inside it.
	 */
	public static void setPanelEnabled(Component component, boolean enabled) {
		component.setEnabled(enabled);
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				setPanelEnabled(child, enabled);
			}
		}
	}

	/**
	 * Shows a dialog with HTML text (line breaks in the text are kept) and a Close button.
	 */
	public static void showHtml(String title, String html, Window owner, boolean modal) {
		ModalDialog dialog = new ModalDialog(owner, title);
		dialog.setModal(modal);
		JEditorPane pane = new JEditorPane("text/html", HtmlUtil.htmlWithStyles(html.replace("\n", "<br>")));
		pane.setEditable(false);
		pane.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(pane);
		scroll.setPreferredSize(new Dimension(600, 400));
		dialog.getContentPanel().add(scroll, BorderLayout.CENTER);
		dialog.getContentPanel().add(createBar(new Component[] { createButton(dialog, "Close", true) }, null), BorderLayout.SOUTH);
		dialog.setResizable(true);
		dialog.setVisible(true);
	}

	/**
	 * A button for a message that opens the preferences at the given page.
	 */
	public static JButton create(String label, String page) {
		JButton button = new JButton(label);
		button.addActionListener(e -> PreferencesAction.showPage(page));
		return button;
	}

	/**
	 * Centres the window on the screen's usable area, moved by the given offset.
	 */
	public static void placeWindow(Window window, int dx, int dy) {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		window.setLocation(screen.x + (screen.width - window.getWidth()) / 2 + dx, screen.y + (screen.height - window.getHeight()) / 2 + dy);
	}

	/**
	 * Lets the platform's close-window key (Ctrl+W, Command+W on macOS) close the dialog as its close box does.
	 */
	public static void setupDialog(JDialog dialog) {
		KeyStroke close = KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
		dialog.getRootPane().registerKeyboardAction(e -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)), close,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Gives a window of the program the program's icons.
	 */
	public static void registerWindow(Window window) {
		window.setIconImages(AppInfo.icons.getImages());
	}

	/**
	 * @return the mouse pointer position in the coordinates of the component (also when outside it)
	 */
	public static Point getMousePosition(Component component) {
		Point location = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(location, component);
		return location;
	}

	/**
	 * @return whether the event opens a context menu: a right click, or the platform's own trigger (Control-click
	 *         on macOS), on press or release
	 */
	public static boolean isPopupTrigger(MouseEvent event) {
		return event.isPopupTrigger() || SwingUtilities.isRightMouseButton(event);
	}

	/**
	 * @return whether the event is a plain left click, not one that opens a context menu
	 */
	public static boolean isLeftClick(MouseEvent event) {
		return SwingUtilities.isLeftMouseButton(event) && !isPopupTrigger(event);
	}
}
