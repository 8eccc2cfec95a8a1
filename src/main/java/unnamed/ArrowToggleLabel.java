/*
 * A label that works as a toggle switch. Each mouse release adds the host's toggle component to
 * the host's container or removes it, and flips the attached flag. The painted arrow switches
 * between two prebuilt shapes to show that state. Hovering turns the text to the selected color
 * from Settings.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;

import javax.swing.JLabel;
import javax.vecmath.Point2f;

final class ArrowToggleLabel extends JLabel implements MouseListener
{	private final GeneralPath baseArrow = GraphicsSetup.createArrow(new Point2f(50,10), new Point2f(55,10), 0, 7, (float)Math.PI/2, 0, false),
			activeArrow = GraphicsSetup.createArrow(new Point2f(52,9), new Point2f(52,4), 0, 7, (float)Math.PI/2, 0, false);
	/**
	 * attached tracks whether target.toggle is currently inside target.container. It starts false,
	 * so the first release adds the component.
	 */
	private boolean hovered = false, attached = false;
	private ArrowToggleHost target;

	public ArrowToggleLabel(final ArrowToggleHost host, String name)
	{	super(name);
		target = host;
		addMouseListener(this);
		setPreferredSize(new Dimension(60, 20));
	}

	public final void mouseClicked(MouseEvent e) { }
	public final void mouseEntered(MouseEvent e) { setHovered(true); }
	public final void mouseExited(MouseEvent e) { setHovered(false); }
	public final void mousePressed(MouseEvent e) { }

	/**
	 * Releases alternate: the first adds the toggle, the second removes it, and so on. Hover is
	 * cleared afterwards even if the pointer is still over the label.
	 */
	public final void mouseReleased(MouseEvent e)
	{	if (attached)
			target.container.remove(target.toggle);
		else
			target.container.add(target.toggle);

		attached = !attached;
		setHovered(false);
		// After the container's child list changes, revalidate and updateUI make it lay out again
		// and refresh its look.
		target.container.revalidate();
		target.container.updateUI();
	}

	protected final void paintComponent(Graphics g)
	{	g.setColor(hovered ? Settings.selectedColor.value : Color.BLACK);
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.fill(attached ? activeArrow : baseArrow);
	}

	private void setHovered(boolean show)
	{	hovered = show;
		setForeground(show ? Settings.selectedColor.value : Color.BLACK);
		repaint();
	}
}
