/*
 * A text field that shows a FlatLaf placeholder caption, adds a search icon if asked, and calls
 * onSubmit when Enter is released.
 */
package unnamed;

import com.formdev.flatlaf.FlatClientProperties;
import com.formdev.flatlaf.icons.FlatSearchIcon;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class SearchField extends JTextField implements KeyListener {

    public SearchField(boolean search, String caption) {
        if (search) {
            putClientProperty(FlatClientProperties.TEXT_FIELD_LEADING_ICON, new FlatSearchIcon());
        }
        putClientProperty(FlatClientProperties.PLACEHOLDER_TEXT, caption);
        addKeyListener(this);
    }

    /**
     * Does nothing by default; subclasses override it to act on the text.
     */
    public void onSubmit() {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // It reacts to the key release, not the press, so one Enter gives one submit.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            onSubmit();
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }
}
