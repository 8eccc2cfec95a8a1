/*
 * Swing panel that implements the key, mouse, motion and wheel listener interfaces itself.
 * mouseClicked, mouseEntered and mouseWheelMoved do nothing. paintComponent and every other
 * handler end with throw null, which raises a NullPointerException in the calling thread.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;

public final class CanvasPanel2 extends JPanel implements KeyListener, MouseListener, MouseMotionListener,
        MouseWheelListener
{

    @Override
    public final void paintComponent( Graphics g )
    {
        // The superclass paints first, so the panel background is already filled before the
        // exception leaves paintComponent.
        super.paintComponent( g );
        throw null;
    }

    @Override
    public final void mouseClicked( MouseEvent e )
    {
    }

    @Override
    public final void mouseEntered( MouseEvent e )
    {
    }

    @Override
    public final void mouseWheelMoved( MouseWheelEvent e )
    {
    }

    @Override
    public final void keyPressed( KeyEvent e )
    {
        throw null;
    }

    @Override
    public final void keyReleased( KeyEvent e )
    {
        throw null;
    }

    @Override
    public final void keyTyped( KeyEvent e )
    {
        throw null;
    }

    @Override
    public final void mouseMoved( MouseEvent e )
    {
        throw null;
    }

    @Override
    public final void mousePressed( MouseEvent e )
    {
        throw null;
    }

    @Override
    public final void mouseDragged( MouseEvent e )
    {
        throw null;
    }

    @Override
    public final void mouseReleased( MouseEvent e )
    {
        throw null;
    }

    @Override
    public final void mouseExited( MouseEvent e )
    {
        throw null;
    }
}
