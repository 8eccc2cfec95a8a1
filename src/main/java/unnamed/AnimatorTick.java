package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The timer event of an {@link AnimationTimer}: moves the animation on by one tick.
 */
final class AnimatorTick implements ActionListener {
	private final AnimationTimer timer;

	AnimatorTick(AnimationTimer timer) {
		this.timer = timer;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.timer.tick();
	}
}
