/*
 * Turns the camera by the share of a full turn that matches the time elapsed since the last frame.
 */
package unnamed;

final class SpinStep implements Runnable {

	private SpinAnimation owner;
	
	SpinStep(SpinAnimation owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		
		long time = System.nanoTime();
		// Nanoseconds are converted to milliseconds and then to a fraction of the period. For
		// example, 16 ms of a 4000 ms period gives 2π × 0.004 ≈ 0.025 rad.
		double rot = ((double)(time - this.owner.startTime) / 1000000.0F) / this.owner.period * 2 * Math.PI;
		
		this.owner.workspace.getWindow().getCanvas().getCamera().setTransform(
				RotationMatrices.rotation(
						this.owner.axis, rot
				).multiply(
						this.owner.workspace.getWindow().getCanvas().getCamera().getTransform()
				)
		);
		
		this.owner.workspace.refresh();
		// Storing the current time means the next frame adds only its own interval.
		this.owner.startTime = time;
	}
}
