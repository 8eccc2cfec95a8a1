package unnamed;

import java.awt.EventQueue;

import javax.vecmath.Vector3f;

public final class RotateAnimation extends AnimationTask {

	double angle = 0.0;
	double speed;
	Vector3f axis;
	
	/**
	 * Generates a new rotation animation which wraps the specified <pre>Workspace</pre>
	 * instance using application defaults.
	 * @param workspace A <pre>Workspace</pre> object
	 */
	public RotateAnimation(Workspace workspace) {
		// Axis and sweep in degrees come from the rock options.
		this(workspace,
				new Vector3f(
						AppOptions.animationRockAxis.values[0],
						AppOptions.animationRockAxis.values[1],
						AppOptions.animationRockAxis.values[2]
				),
				AppOptions.animationRockDegrees.value
		);
	}
	
	/**
	 * Generates a new rotation animation with given axis and rotation
	 */
	private RotateAnimation(Workspace workspace, Vector3f axis, double speed) {
		
		super(workspace);
		// Seconds times 500 gives half the configured time in milliseconds per timer cycle, e.g. 2
		// s gives 1000 ms.
		this.timer.setDuration(Math.round(AppOptions.animationRockDuration.value * 500.0F));
		// Repeats until stop is called.
		this.timer.setRepeatCount(-1);
		this.timer.setInterpolation(InterpolationMode.OSCILLATE);
		this.timer.setOffset(0.5F);
		this.timer.setStyle(MaterialStyle.DEFAULT);
		this.timer.setColor(new ColorRGBA(1.0F, 0.0F, 0.0F, 1.0F));
		
		this.speed = speed;
		this.axis = axis;
	}

	@Override
	public final void step(float fraction) {
		EventQueue.invokeLater(new RotateStep(this, fraction));
	}

	@Override
	public final void prepare() {
		// Clearing angle at each start means the first frame turns only by its own target.
		angle = 0.0;
	}
}
