package unnamed;

import javax.swing.JToolBar;

/**
 * A toolbar that cannot be floated.
 */
public class NonFloatingToolBar extends JToolBar {
	public NonFloatingToolBar(final int orientation) {
		super(orientation); setFloatable(false);
	}
}
