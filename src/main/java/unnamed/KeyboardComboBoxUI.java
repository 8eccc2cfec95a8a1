/*
 * Customises a FlatLaf combo box so it opens a FilterComboPopup, reacts to typed characters
 * through ComboKeyHandler and tracks focus through ComboFocusHandler. Its key bindings replace the
 * inherited ones: arrow keys open the popup or move its selection, Alt+Down, F4 and Space toggle
 * it, Enter commits or opens it, and Escape cancels it. The package-private accessors let those
 * handlers reach the protected comboBox, popup and hasFocus fields.
 */
package unnamed;

import com.formdev.flatlaf.ui.FlatComboBoxUI;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.InputMapUIResource;
import javax.swing.plaf.basic.ComboPopup;

/**
* Installs the filtering popup and key bindings so the arrow keys move the selection and Enter commits it.
*/
final class KeyboardComboBoxUI extends FlatComboBoxUI {

    @Override
    protected final ComboPopup createPopup() {
        // The cast requires the combo box to be a FilterComboBox; installing this UI on any other
        // combo class fails with a ClassCastException.
        return new FilterComboPopup((FilterComboBox)comboBox);
    }

    @Override
    protected final KeyListener createKeyListener() {
        return new ComboKeyHandler(this);
    }

    @Override
    protected final FocusListener createFocusListener() {
        return new ComboFocusHandler(this);
    }

    @Override
    protected final void installKeyboardActions() {
        final InputMapUIResource inputMap = new InputMapUIResource();
        final ActionMapUIResource actionMap = new ActionMapUIResource();
        // Fresh empty maps replace the UI input and action maps, so only the bindings added below
        // apply while the combo box or a component inside it has focus.
        SwingUtilities.replaceUIInputMap(comboBox, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);
        SwingUtilities.replaceUIActionMap(comboBox, actionMap);
        FilterComboBox.bindFilterKey(inputMap, actionMap, "DOWN", () -> moveSelection(1));
        FilterComboBox.bindFilterKey(inputMap, actionMap, "UP", () -> moveSelection(-1));
        FilterComboBox.bindFilterKey(inputMap, actionMap, "KP_DOWN", () -> moveSelection(1));
        FilterComboBox.bindFilterKey(inputMap, actionMap, "KP_UP", () -> moveSelection(-1));
        final Runnable togglePopupAction = () -> {
            if (comboBox.isPopupVisible()) {
                comboBox.hidePopup();
            } else {
                comboBox.showPopup();
            }
        };
        FilterComboBox.bindFilterKey(inputMap, actionMap, "alt DOWN", togglePopupAction);
        // Alt+Up only hides the popup, unlike Alt+Down, which toggles it.
        FilterComboBox.bindFilterKey(inputMap, actionMap, "alt UP", () -> popup.hide());
        FilterComboBox.bindFilterKey(inputMap, actionMap, "F4", togglePopupAction);
        FilterComboBox.bindFilterKey(inputMap, actionMap, "SPACE", togglePopupAction);
        // Enter commits the highlighted entry when the popup is open; when it is closed, Enter
        // opens it instead.
        FilterComboBox.bindFilterKey(inputMap, actionMap, "ENTER", () -> {
            if (popup.isVisible()) {
                ((FilterComboPopup)popup).commitSelection();
            } else {
                popup.show();
            }
        });
        FilterComboBox.bindFilterKey(inputMap, actionMap, "ESCAPE", () -> ((FilterComboPopup)popup).cancelPopup());
    }

    private void moveSelection(final int step) {
        // The first arrow press on a closed popup only opens it without moving the selection;
        // later presses move the selection by one entry in the given direction.
        if (!popup.isVisible()) {
            popup.show();
            return;
        }
        ((FilterComboPopup)popup).moveSelection(step);
    }

    // Accessors for the handlers, which cannot reach the protected fields directly
    final JComboBox getComboBox() {
        return comboBox;
    }

    final ComboPopup getPopup() {
        return popup;
    }

    final void setHasFocus(final boolean focused) {
        hasFocus = focused;
    }

}
