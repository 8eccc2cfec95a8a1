package unnamed;

import javax.swing.JMenu;

/**
 * A menu of the menu bar. Its entries are the menu-bar items of {@link MenuAction}s, which bring their enabled and
 * checked state up to date each time the menu opens.
 */
public abstract class AbstractItemMenu extends JMenu {

	/** the application the menu works on */
	protected final AppContext context;

	protected AbstractItemMenu(AppContext context, String title) {
		super(title);
		this.context = context;
	}

	/**
	 * Adds the menu-bar item of the action: a plain, check or radio item, or a submenu when it has child actions.
	 */
	public final void addAction(MenuAction action) {
		this.add(action.createMenuItem(0));
	}
}
