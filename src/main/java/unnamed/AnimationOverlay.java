/*
 * Paints a TabAnimator's overlay inset by eight scaled pixels on each axis. Because contains
 * always returns false, hit testing passes through the overlay to the components beneath.
 */
package unnamed;

import com.formdev.flatlaf.util.UIScale;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

final class AnimationOverlay extends JComponent {
	private TabAnimator animation;

	// Constructors
	AnimationOverlay(TabAnimator animation) {
		this.animation = animation;
	}

	@Override
	public final boolean contains(int x, int y) {
		return false;
	}

	@Override
	protected final void paintComponent(Graphics g) {
		int pad = UIScale.scale(8);
		animation.paintOverlay((Graphics2D) g, pad, pad);
	}
}
