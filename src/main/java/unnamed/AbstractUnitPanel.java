package unnamed;

import javax.swing.JPanel;

/**
 * Base of the panels that edit options and show their current values.
 */
public abstract class AbstractUnitPanel extends JPanel {
	/** True while the program sets the shown values; listeners then leave the change alone. */
	public static boolean updating;

	/**
	 * Shows the current value of the edited option again.
	 */
	public abstract void refresh();
}
