package unnamed;

import javax.swing.JDialog;

/**
 * The floating tool window of a {@link MainFrame}; it comes to the front with the main window.
 */
public final class ToolBarPanel extends JDialog {
}
