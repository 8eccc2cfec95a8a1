package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on a {@link ThreePartSlider} moves the nearer handle there.
 */
final class ThreePartMouseListener extends MouseAdapter {
	private final ThreePartSlider slider;

	ThreePartMouseListener(ThreePartSlider slider) {
		this.slider = slider;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		this.slider.handleMouse(e);
	}
}
