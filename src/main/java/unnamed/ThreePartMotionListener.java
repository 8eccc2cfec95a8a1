package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Dragging on a {@link ThreePartSlider} moves the nearer handle along.
 */
final class ThreePartMotionListener extends MouseMotionAdapter {
	private final ThreePartSlider slider;

	ThreePartMotionListener(ThreePartSlider slider) {
		this.slider = slider;
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
		this.slider.handleDrag(e);
	}
}
