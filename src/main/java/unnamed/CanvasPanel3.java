/*
 * Swing panel that draws with the application's shared rendering hints and listens to its own
 * component events, where only resizes have handling and moves, shows and hides do nothing.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

public final class CanvasPanel3 extends JPanel implements ComponentListener {
    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The hints are applied after super.paintComponent has painted the background, so they
        // affect only what this panel draws afterwards.
        GraphicsSetup.applyRenderingHints((Graphics2D)g);
        throw null;
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        throw null;
    }

    @Override
    public final void componentMoved(ComponentEvent e) {
    }

    @Override
    public final void componentShown(ComponentEvent e) {
    }

    @Override
    public final void componentHidden(ComponentEvent e) {
    }
}
