/*
 * Keeps the combo UI's focus flag in step with keyboard focus and repaints the combo box after
 * each change, so its painted state matches the new flag.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ComboFocusHandler extends FocusAdapter {

    private KeyboardComboBoxUI owner;

    ComboFocusHandler(final KeyboardComboBoxUI owner_) {
        this.owner = owner_;
    }

    @Override
    public final void focusGained(final FocusEvent argEvent) {
        owner.setHasFocus(true);
        owner.getComboBox().repaint();
    }

    @Override
    public final void focusLost(final FocusEvent argEvent) {
        owner.setHasFocus(false);
        owner.getComboBox().repaint();
    }

}
