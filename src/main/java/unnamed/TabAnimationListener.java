/*
 * Feeds animation callbacks into a TabAnimator: each step sets the eased progress, and the end
 * sets progress to 1, drops the timer and finishes a settled animation.
 */
package unnamed;

final class TabAnimationListener extends AnimationCallback {
	private TabAnimator animation;

	// Constructors
	TabAnimationListener(TabAnimator animation) {
		this.animation = animation;
	}

	@Override
	public final void step(float v) {
		// Steps after disposal are ignored. Otherwise, for example, v = 0.5 gives a progress of 1
		// - 0.125 = 0.875.
		if (!animation.disposed) {
			// Ease-out cubic.
			animation.setProgress(1 - Math.pow(1 - v, 3));
		}
	}

	@Override
	public final void onEnd() {
		if (animation.disposed) {
			return;
		}

		animation.setProgress(1);
		animation.timer = null;
		if (animation.settled) {
			animation.finish();
		}
	}
}
