/*
 * Plain JPanel subclass that MainFrame returns as its scroll pane view.
 */
package unnamed;

import javax.swing.JPanel;

public final class EditorPanel extends JPanel
{

}
