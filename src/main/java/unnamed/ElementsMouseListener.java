/*
 * On a right-click, hands the shared current tray owner to this elements panel: the previous
 * owner's tray popup is hidden, and the panel is selected and recorded as current.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ElementsMouseListener extends MouseAdapter {
    private ElementsPanel panel;

    ElementsMouseListener(final ElementsPanel lPanel) {
        super();
        this.panel = lPanel;
    }

    @Override
    public final void mousePressed(final MouseEvent event) {
        if (!SwingUtilities.isRightMouseButton(event)
                || WidgetTrayButton.current == null) {
            return;
        }
        // If this panel is already current, its own tray is kept as it is.
        if (WidgetTrayButton.current == this.panel) {
            return;
        }
        WidgetTrayButton.current.getTray().hidePopup();
        this.panel.setSelected(true);
        WidgetTrayButton.current = this.panel;
    }
}
