package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A panel that shows an animation (the splash screen): it is repainted 20 times a second while it is showing, and
 * each painting draws the next frame.
 */
public abstract class ViewPanel extends JPanel implements ActionListener {
	/** the number of frames of one cycle of the animation */
	protected final int frames;
	/**
	 * A 50 ms delay gives the 20 repaints a second. The panel is its own listener, so each tick
	 * only asks for a repaint.
	 */
	private final Timer timer = new Timer(50, this);

	public ViewPanel(int frames, Color background) {
		this.frames = frames;
		this.setBackground(background);
		this.setPreferredSize(new Dimension(400, 330));
	}

	/**
	 * Paints the next frame of the animation.
	 */
	protected abstract void paint(Graphics2D g);

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.repaint();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The timer runs only while the panel is displayable. It starts once the panel joins a
		// shown hierarchy and stops when the panel leaves it.
		this.timer.start();
	}

	@Override
	public void removeNotify() {
		this.timer.stop();
		super.removeNotify();
	}

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Works on a copy, so the antialiasing hints stay off the caller's Graphics. The copy is
		// disposed after the frame is drawn.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		this.paint(g2);
		g2.dispose();
	}
}
