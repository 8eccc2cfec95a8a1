/*
 * Waits half a second on a separate thread, then queues a MenuOpener on the AWT event queue, even
 * if interrupted.
 */
package unnamed;

import java.awt.EventQueue;

final class MenuDelayThread extends Thread {

    final MoleculeTool owner;

    MenuDelayThread(MoleculeTool owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        EventQueue.invokeLater(new MenuOpener(this));
    }
}
