/*
 * Base for timed camera or geometry animations: it owns an AnimationTimer that calls back into the
 * subclass's step, and offers start, pause-or-resume, stop and a repaint when the timer ends.
 * Subclasses set the duration and repeat count in their constructors.
 */
package unnamed;

abstract public class AnimationTask implements Animatable {

	protected final Workspace workspace;
	protected AnimationTimer timer;
	
	public AnimationTask(Workspace workspace) {
		super();
		timer = new AnimationTimer(-1, this);
		this.workspace = workspace;
	}

	public final void start() {
		if (!this.timer.isRunning()) {
			// The interval is milliseconds per tick taken from a rate per second, using integer
			// division (25 gives 40 ms). The active tool's input is reset before ticking, and that
			// tool must be a BaseCanvasTool or the cast throws.
			this.timer.setInterval(1000 / AppOptions.animationResolution.value);
			((BaseCanvasTool)this.workspace.getTools().getActiveTool()).resetInput();
			this.timer.start();
		}
	}

	public final void toggle() {
		if (this.timer.isRunning()) {
			// Pausing repaints once so the canvas shows the frame it stopped on.
			this.timer.pause();
			workspace.getWindow().getCanvas().repaint();
		} else {
			this.start();
		}
	}

	public final void stop() {
		this.timer.stop();
	}

	public final boolean isRunning() {
		return this.timer.isRunning();
	}

	@Override
	public void prepare() {
	}

	@Override
	public final void onEnd() {
		workspace.getWindow().getCanvas().repaint();
	}
}
