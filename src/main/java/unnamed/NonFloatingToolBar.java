package unnamed;

import javax.swing.JToolBar;

/**
 * A toolbar that cannot be floated.
 */
public class NonFloatingToolBar extends JToolBar {
	public NonFloatingToolBar() {
		this(HORIZONTAL);
	}

	public NonFloatingToolBar(final int orientation) {
		super(orientation); setFloatable(false);
	}
}
