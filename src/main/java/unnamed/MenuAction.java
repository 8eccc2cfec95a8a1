package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * A command of the menu bar (menu type 0) or of the context menu (menu type 1). It makes its own menu items: a
 * plain item, a check or radio item for a toggle, or a submenu when it has child actions (a null child is a
 * separator). Every time an item is about to be shown it is brought up to date through
 * {@link #configureMenuItem(JMenuItem)} and {@link #updateMenuItem(JMenuItem, int)}; choosing it runs
 * {@link #perform()}.
 */
public abstract class MenuAction extends AbstractAction {

	/** the 3D workspace the action works on, or null */
	protected final Workspace workspace;
	/** the 2D document the action works on, or null */
	protected final Document2 editor;
	/** the scribble application the action works on, or null */
	protected final ScribbleApp frame;
	/** the platform's menu shortcut modifier (Ctrl, or Command on a Mac) */
	protected static final int shortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
	/** the child actions; null entries are separators */
	protected final ArrayList<MenuAction> items = new ArrayList<>();
	/** the group the menu-bar radio items of this toggle action join, or null for check items */
	protected ButtonGroup buttonGroup;
	private final AppContext context;
	private final boolean toggle;
	private final JMenuItem[] menuItems = new JMenuItem[2];
	private boolean visible = true;

	public MenuAction(AppContext context, String name) {
		this(context, name, false);
	}

	/**
	 * @param toggle whether the items are check (or radio) items
	 */
	public MenuAction(AppContext context, String name, boolean toggle) {
		super(name);
		this.context = context;
		this.workspace = context instanceof Workspace ? (Workspace) context : null;
		this.editor = context instanceof Document2 ? (Document2) context : null;
		this.frame = context instanceof ScribbleApp ? (ScribbleApp) context : null;
		this.toggle = toggle;
		if (toggle) {
			this.putValue(SELECTED_KEY, Boolean.FALSE);
		}
	}

	/**
	 * Runs the command.
	 */
	public abstract void perform();

	/**
	 * Sets up the text and content of an item of this action before it is shown.
	 */
	public abstract void configureMenuItem(JMenuItem item);

	/**
	 * Updates the state (enabled, selected, children) of an item before it is shown.
	 *
	 * @param type 0 for the menu bar, 1 for the context menu
	 */
	public abstract void updateMenuItem(JMenuItem item, int type);

	/**
	 * @return the icon of the items: a resource path, or the name of a toolbar icon; null for none
	 */
	public abstract String getTooltip();

	/**
	 * @return the key stroke that chooses the item, or null
	 */
	public abstract KeyStroke getAccelerator();

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.perform();
	}

	public final AppContext getContext() {
		return this.context;
	}

	public final void addItem(MenuAction item) {
		this.items.add(item);
	}

	public final void addSeparator() {
		this.items.add(null);
	}

	/**
	 * Makes a new item for a menu of the given type.
	 *
	 * @param type 0 for the menu bar, 1 for the context menu
	 */
	public final JMenuItem createMenuItem(int type) {
		String icon = this.getTooltip();
		this.putValue(SMALL_ICON, icon == null ? null
				: new SvgIcon(icon.startsWith("/") ? icon : "/materials/images/toolbars/" + icon + ".svg", 16, 16, IconSize.SMALL));
		this.putValue(ACCELERATOR_KEY, this.getAccelerator());
		JMenuItem item;
		if (!this.items.isEmpty()) {
			JMenu menu = new JMenu(this);
			for (MenuAction child : this.items) {
				if (child == null) {
					menu.addSeparator();
				} else {
					menu.add(child.createMenuItem(type));
				}
			}
			item = menu;
		} else if (!this.toggle) {
			item = new JMenuItem(this);
		} else if (this.buttonGroup != null) {
			item = new JRadioButtonMenuItem(this);
			// the items of the context menu follow their actions' selected state: in the group of the menu bar's
			// items, two items of one action would deselect each other without end
			if (type == 0) {
				this.buttonGroup.add(item);
			}
		} else {
			item = new JCheckBoxMenuItem(this);
		}
		item.setVisible(this.visible);
		this.menuItems[type] = item;
		item.addHierarchyListener(event -> {
			if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && item.isShowing()) {
				this.configureMenuItem(item);
				this.updateMenuItem(item, type);
			}
		});
		this.configureMenuItem(item);
		this.updateMenuItem(item, type);
		return item;
	}

	/**
	 * @return the latest item made for each menu type (index 0 menu bar, 1 context menu), null where none was made
	 */
	public final JMenuItem[] getRadioItems() {
		return this.menuItems;
	}

	/**
	 * @return whether the items of this toggle action are checked
	 */
	public final boolean isChecked() {
		return Boolean.TRUE.equals(this.getValue(SELECTED_KEY));
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
		for (JMenuItem item : this.menuItems) {
			if (item != null) {
				item.setVisible(visible);
			}
		}
	}
}
