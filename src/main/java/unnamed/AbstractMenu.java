package unnamed;

import java.util.ArrayList;

import javax.swing.JMenuBar;

/**
 * The menu bar of an application: the File and Edit menus, the product's own menus, the Window and Help menus and,
 * when debugging, the Debug menu. It also fills the context menus of the application's views.
 */
public abstract class AbstractMenu extends JMenuBar {

	/** The arguments of the command line, kept by the launcher before the interface is built. */
	public static final ArrayList arguments = new ArrayList();

	/** the application the menus work on; null for menu bars of shells that this program does not start */
	protected final AppContext context;
	/** {@link RecentFileEntry}s of files to open once the menus are built */
	protected final ArrayList pendingRecentFiles = new ArrayList();
	/** the Debug menu, null unless debugging */
	protected AbstractSubMenu debugMenu;
	/** set once the menu bar is complete */
	protected boolean initialized;

	protected AbstractMenu() {
		this(null);
	}

	protected AbstractMenu(AppContext context) {
		this.context = context;
	}

	/**
	 * Fills the context menu of a view for what is under the pointer.
	 */
	public abstract void populatePopupMenu(PressHandler menu);

	/**
	 * @return a new Debug menu
	 */
	protected abstract AbstractSubMenu createDebugMenu();

	/**
	 * @return the File menu
	 */
	public abstract AbstractFileMenu getFileActions();

	/**
	 * @return the Edit menu
	 */
	public abstract AbstractViewMenu getEdit();

	/**
	 * @return the Window menu
	 */
	public abstract AbstractSceneMenu getBaseOutputMenu();

	public abstract HelpMenu getBaseHelpMenu();

	/**
	 * Adds the menus that follow the product's menus: the Window menu.
	 */
	protected final void addStandardMenus() {
		this.add(this.getBaseOutputMenu());
	}

	/**
	 * Completes the menu bar: adds the Debug menu when the program runs with debugging on and the product has not
	 * added it.
	 */
	protected final void finishInitialization() {
		if (DebugFlags.enabled && this.debugMenu == null) {
			this.add(this.debugMenu = this.createDebugMenu());
		}
	}
}
