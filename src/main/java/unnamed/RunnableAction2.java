/*
 * Swing Action that runs the given Runnable each time it is performed and ignores the event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RunnableAction2 extends AbstractAction {

    private Runnable action;

    RunnableAction2(Runnable action) {
        this.action = action;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        action.run();
    }
}
