/*
 * Builds the Window menu's fixed Minimize and Zoom items once, then listens to itself being
 * selected. Each time the menu opens, it removes everything after the fixed items and appends a
 * separator and one check item per widget (when widget listing is on and a widget manager exists),
 * then a separator and one radio item per document tab. Because these items are rebuilt on every
 * opening, their checked state reflects the moment the menu was opened.
 */
package unnamed;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The Window menu: minimizes or zooms the main window, shows or hides the widgets and brings a document to the
 * front. The widget and document items are made anew each time the menu opens.
 */
public abstract class AbstractSceneMenu extends AbstractItemMenu implements MenuListener {

	private final boolean listWidgets;
	/**
	 * The number of fixed items, two here. Everything from this index on is rebuilt.
	 */
	private final int fixedItems;

	/**
	 * @param listWidgets whether the menu lists the application's widgets
	 */
	protected AbstractSceneMenu(AppContext context, boolean listWidgets) {
		super(context, "Window");
		this.listWidgets = listWidgets;
		JMenuItem minimize = new JMenuItem("Minimize");
		// The platform menu shortcut mask is used with M, so the modifier follows the platform.
		minimize.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		minimize.addActionListener(event -> context.getWindow().getFrame().setExtendedState(Frame.ICONIFIED));
		this.add(minimize);
		JMenuItem zoom = new JMenuItem("Zoom");
		zoom.addActionListener(event -> {
			Frame frame = context.getWindow().getFrame();
			// Any state other than maximized in both directions switches to maximized, and
			// maximized switches back to normal.
			frame.setExtendedState(frame.getExtendedState() == Frame.MAXIMIZED_BOTH ? Frame.NORMAL : Frame.MAXIMIZED_BOTH);
		});
		this.add(zoom);
		this.fixedItems = this.getMenuComponentCount();
		this.addMenuListener(this);
	}

	@Override
	public final void menuSelected(MenuEvent event) {
		// Removes from index fixedItems until only the fixed items remain, separators included.
		while (this.getMenuComponentCount() > this.fixedItems) {
			this.remove(this.fixedItems);
		}
		if (this.listWidgets && this.context.getWidgetManager() != null) {
			this.addSeparator();
			for (DoodleWidgetDialog widget : (Iterable<DoodleWidgetDialog>) this.context.getWidgetManager().getWidgets()) {
				// The check mark starts at the widget's current visibility. Toggling it shows or
				// hides the widget.
				JCheckBoxMenuItem item = new JCheckBoxMenuItem(widget.getTitle(), widget.isVisible());
				item.addActionListener(e -> {
					if (item.isSelected()) {
						widget.showWidget();
					} else {
						widget.hideWidget();
					}
				});
				this.add(item);
			}
		}
		TabbedDocumentPanel documents = this.context.getWindow().getTabPanel();
		this.addSeparator();
		for (Tab tab : (Iterable<Tab>) documents.getTabs()) {
			// The selected tab's item is marked. Choosing an item selects its tab.
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(tab.getTitle(), tab == documents.getSelectedTab());
			item.addActionListener(e -> documents.selectTab(tab));
			this.add(item);
		}
	}

	@Override
	public final void menuDeselected(MenuEvent event) {
	}

	@Override
	public final void menuCanceled(MenuEvent event) {
	}
}
