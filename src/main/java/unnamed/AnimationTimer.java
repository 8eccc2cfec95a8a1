package unnamed;

/**
 * Drives an {@link Animatable} over time. A Swing timer ticks every interval milliseconds and each tick hands the
 * target the eased fraction (0 to 1) of the current cycle. A cycle lasts the duration; cycles repeat the repeat count
 * times (-1: forever), either starting over ({@link InterpolationMode#LINEAR}) or running back and forth
 * ({@link InterpolationMode#OSCILLATE}). The first cycle starts at the offset fraction and runs forward
 * ({@link MaterialStyle#DEFAULT}) or backward ({@link MaterialStyle#ALTERNATE}); the scale speeds time up or down.
 */
public final class AnimationTimer {
	/** Milliseconds between two ticks. */
	int frameDelay = 20;
	private final Animatable target;
	private final TimerAnimator source;
	private int duration;
	private double repeatCount = 1;
	private int interpolation = InterpolationMode.OSCILLATE;
	private int style = MaterialStyle.DEFAULT;
	private float offset;
	private float scale = 1;
	private Easing easing = LinearEasing.getInstance();
	private boolean running;
	private long startTime;
	private long pauseTime = -1;

	/**
	 * @param duration the milliseconds of one cycle
	 * @param target told of the start, of each tick and of the end
	 */
	public AnimationTimer(int duration, Animatable target) {
		this.duration = duration;
		this.target = target;
		this.source = new TimerAnimator(this);
	}

	public final void setInterval(int interval) {
		this.frameDelay = interval;
		this.source.setDelay(interval);
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @param repeatCount the number of cycles, -1 for no end
	 */
	public final void setRepeatCount(double repeatCount) {
		this.repeatCount = repeatCount;
	}

	/**
	 * @param interpolation {@link InterpolationMode#LINEAR} or {@link InterpolationMode#OSCILLATE}
	 */
	public final void setInterpolation(int interpolation) {
		this.interpolation = interpolation;
	}

	/**
	 * @param style {@link MaterialStyle#DEFAULT} to run forward, {@link MaterialStyle#ALTERNATE} to run backward
	 */
	public final void setStyle(int style) {
		this.style = style;
	}

	/**
	 * @param offset the fraction the first cycle starts at
	 */
	public final void setOffset(float offset) {
		this.offset = offset;
	}

	/**
	 * @param scale the speed of time, 1 for real time
	 */
	public final void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * @param easing maps the linear fraction of a cycle to the fraction handed to the target
	 */
	public final void setColor(Easing easing) {
		this.easing = easing;
	}

	/**
	 * Starts the animation, or resumes it where it was paused.
	 */
	public final void start() {
		long now = System.currentTimeMillis();
		if (this.pauseTime >= 0) {
			this.startTime += now - this.pauseTime;
			this.pauseTime = -1;
		} else {
			this.startTime = now;
			this.target.prepare();
		}
		this.running = true;
		this.source.start();
	}

	/**
	 * Stops the ticks; {@link #start()} resumes at the same fraction.
	 */
	public final void pause() {
		if (this.running) {
			this.pauseTime = System.currentTimeMillis();
			this.running = false;
			this.source.stop();
		}
	}

	/**
	 * Ends the animation and tells the target.
	 */
	public final void stop() {
		boolean active = this.running || this.pauseTime >= 0;
		this.running = false;
		this.pauseTime = -1;
		this.source.stop();
		if (active) {
			this.target.onEnd();
		}
	}

	public final boolean isRunning() {
		return this.running;
	}

	/**
	 * Hands the target the fraction of the current moment; ends the animation after its last cycle.
	 */
	final void tick() {
		if (!this.running) {
			return;
		}
		double cycles = this.duration > 0 ? (System.currentTimeMillis() - this.startTime) * (double) this.scale / this.duration : 0;
		boolean done = this.repeatCount >= 0 && cycles >= this.repeatCount;
		if (done) {
			cycles = this.repeatCount;
		}
		double position = this.offset + (this.style == MaterialStyle.ALTERNATE ? -cycles : cycles);
		double fraction;
		if (this.interpolation == InterpolationMode.OSCILLATE) {
			fraction = position - 2 * Math.floor(position / 2);
			if (fraction > 1) {
				fraction = 2 - fraction;
			}
		} else {
			fraction = position - Math.floor(position);
			if (done && fraction == 0 && this.style != MaterialStyle.ALTERNATE) {
				fraction = 1;
			}
		}
		this.target.step(this.easing.apply((float) fraction));
		if (done) {
			this.stop();
		}
	}
}
