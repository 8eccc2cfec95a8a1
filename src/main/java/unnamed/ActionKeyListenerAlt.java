package unnamed;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Forwards key releases in the height field to an action listener.
 */
final class ActionKeyListenerAlt implements KeyListener
{
    private ActionListener listener;

    ActionKeyListenerAlt(ActionListener listener_)
    {
        listener = listener_;
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public final void keyPressed(KeyEvent argEvent)
    {
        // Nothing
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public final void keyReleased(KeyEvent argEvent)
    {
        // As with the width variant, a null event reaches the listener on every key release, so
        // the listener must not dereference its argument.
        listener.actionPerformed(null);
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public final void keyTyped(KeyEvent argEvent)
    {
        // Nothing
    }
}
