package unnamed;

import javax.swing.KeyStroke;

/**
 * Contract for action bindings backed by keyboard shortcuts, with a primary and a secondary key stroke.
 */
public interface KeyStrokeBinding
{
    KeyStroke getKeyStroke();

    /**
     * There is no setter for the secondary stroke, so only the primary one can be changed.
     */
    KeyStroke getSecondaryKeyStroke();

    void setKeyStroke(KeyStroke stroke);
}
