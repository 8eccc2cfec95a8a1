package unnamed;

import java.awt.EventQueue;

public final class ZoomAnimation extends AnimationTask {

	float startValue = 0.0F;
	float zoomScale;
	
	/**
	 * Generates a new zoom step animation which wraps the specified <pre>Workspace</pre>
	 * instance using application defaults.
	 * @param workspace A <pre>Workspace</pre> object
	 */
	public ZoomAnimation(Workspace workspace) {
		this(workspace, AppOptions.animationYoyoDistance.value);
	}

	private ZoomAnimation(Workspace workspace, float scale) {
		super(workspace);
		// Seconds times 500 gives half the configured time in milliseconds per timer cycle, e.g. 2
		// s gives 1000 ms. It repeats until stopped.
		this.timer.setDuration(Math.round(AppOptions.animationYoyoDuration.value * 500.0F));
		this.timer.setRepeatCount(-1);
		this.timer.setInterpolation(InterpolationMode.OSCILLATE);
		this.timer.setOffset(0.0F);
		this.timer.setStyle(MaterialStyle.DEFAULT);
		this.timer.setColor(new ColorRGBA(1.0F, 0.0F, 0.0F, 1.0F));
		
		this.zoomScale = scale;
	}

	@Override
	public final void step(float fraction) {
		EventQueue.invokeLater(new ZoomStep(this, fraction));
	}

	@Override
	public final void prepare() {
		// Reset at each start, so the first frame applies its full fraction·scale offset.
		this.startValue = 0.0F;
	}
}
