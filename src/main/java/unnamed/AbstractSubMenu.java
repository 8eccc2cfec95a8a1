package unnamed;

import javax.swing.JMenuItem;

/**
 * The Debug menu: tools for looking into the program, in titled sections.
 */
public abstract class AbstractSubMenu extends AbstractItemMenu {

	protected AbstractSubMenu() {
		this(null);
	}

	protected AbstractSubMenu(AppContext context) {
		super(context, "Debug");
	}

	/**
	 * Starts a section: a separator (unless it is the first section) and the section's title.
	 */
	protected final void addSection(String title) {
		if (this.getMenuComponentCount() > 0) {
			this.addSeparator();
		}
		JMenuItem header = new JMenuItem(title);
		header.setEnabled(false);
		this.add(header);
	}
}
