/*
 * Endless camera spin about a configured axis. The timer only supplies ticks; each SpinStep turns
 * the camera by the wall-clock time since the last frame, so the spin speed follows the period and
 * not the tick rate.
 */
package unnamed;

import java.awt.EventQueue;

import javax.vecmath.Vector3f;

public final class SpinAnimation extends AnimationTask {

	long startTime = -1;
	long period;
	Vector3f axis;
	
	/**
	 * Generates a new spin animation which wraps the specified <pre>Workspace</pre>
	 * instance using application defaults.
	 * @param workspace A <pre>Workspace</pre> object
	 */
	public SpinAnimation(Workspace workspace) {
		// The period comes from options in seconds and is converted to milliseconds.
		this(workspace,
				new Vector3f(
						AppOptions.animationRotationAxis.values[0],
						AppOptions.animationRotationAxis.values[1],
						AppOptions.animationRotationAxis.values[2]
				),
				Math.round(AppOptions.animationRotationDuration.value * 1000.0F)
		);
	}
	
	private SpinAnimation(Workspace workspace, Vector3f axis, int period) {
		super(workspace);
		
		this.axis = axis;
		this.period = period;
		
		this.timer.setDuration(period);
		this.timer.setRepeatCount(-1);
		this.timer.setInterpolation(InterpolationMode.LINEAR);
	}

	@Override
	public final void step(float fraction) {
		EventQueue.invokeLater(new SpinStep(this));
	}

	@Override
	public final void prepare() {
		// The start time is in nanoseconds; it is reset here and then moved forward by every step.
		this.startTime = System.nanoTime();
	}
}
