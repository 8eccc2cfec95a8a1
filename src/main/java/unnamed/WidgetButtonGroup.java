/*
 * A button group that closes the open widget tray when the selection moves off that tray's button,
 * but only for Workspace or Document2 mediators.
 */
package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

public final class WidgetButtonGroup extends ButtonGroup {

    private final AppContext mediator;

    public WidgetButtonGroup(AppContext mediator) {
        this.mediator = mediator;
    }

    @Override
    public final void setSelected(ButtonModel m, boolean b) {
        super.setSelected(m, b);
        // A selection that is cleared counts as moving away, so it closes the tray too.
        if (WidgetTrayButton.current != null && getSelection() != WidgetTrayButton.current.getModel()) {
            if (mediator instanceof Workspace || mediator instanceof Document2) {
                WidgetTrayButton.current.closeTray();
            }
        }
    }

}
