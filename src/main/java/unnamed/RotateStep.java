/*
 * Applies one frame of the rocking animation to the camera.
 */
package unnamed;

final class RotateStep implements Runnable {

	private RotateAnimation owner;
	private float fraction;
	
	RotateStep(RotateAnimation owner, float fraction) {
		this.owner = owner;
		this.fraction = fraction;
	}

	@Override
	public final void run() {
		
		// The offset runs from -speed/2 to +speed/2 degrees, so a speed of 30 at fraction 1 gives
		// 15°. The camera turns by the previous offset minus the new one, and the new offset is
		// then stored, so each frame applies only the change.
		double rotation = (this.fraction - 0.5) * Math.toRadians(this.owner.speed);
		this.owner.workspace.getWindow().getCanvas().getCamera().setTransform(
				RotationMatrices.rotation(
						this.owner.axis, this.owner.angle - rotation
				).multiply(
						this.owner.workspace.getWindow().getCanvas().getCamera().getTransform()
				)
		);
		this.owner.workspace.refresh();
		this.owner.angle = rotation;
	}
}
