/*
 * Opens the filtering popup when a printable character is typed into a closed combo box, and
 * starts the popup's search field with that character.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ComboKeyHandler extends KeyAdapter {

    private KeyboardComboBoxUI owner;

    ComboKeyHandler(final KeyboardComboBoxUI owner) {
        this.owner = owner;
    }

    @Override
    public final void keyTyped(final KeyEvent event) {
        // Disabled combos and shortcuts with Alt, Ctrl or Meta are left untouched so they can
        // reach other bindings.
        if (!owner.getComboBox().isEnabled() || event.isAltDown() || event.isControlDown() || event.isMetaDown()) {
            return;
        }
        final char c = event.getKeyChar();
        // Space is excluded because the UI binds it to toggling the popup; control characters such
        // as Enter or Escape are also left to the key bindings.
        if (Character.isISOControl(c) || c == ' ') {
            return;
        }
        final FilterComboPopup filterPopup = (FilterComboPopup)owner.getPopup();
        if (!filterPopup.isVisible()) {
            filterPopup.show();
            filterPopup.searchField.setText(String.valueOf(event.getKeyChar()));
            // The caret goes to the end so further typing appends after the first character.
            filterPopup.searchField.setCaretPosition(filterPopup.searchField.getText().length());
            // The event is consumed only when the popup was opened here; while the popup is
            // already showing, the event is left alone.
            event.consume();
        }
    }

}
