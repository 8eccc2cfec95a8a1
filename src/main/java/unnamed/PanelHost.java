package unnamed;

import javax.swing.JLabel;

/**
 * A document toolbar that carries a status label, shown at the right end of the tab bar.
 */
public interface PanelHost {

	JLabel getStatusLabel();
}
