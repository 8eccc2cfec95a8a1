/*
 * Applies one frame of the zoom oscillation by changing the camera's field of view.
 */
package unnamed;

import gui.threed.Camera;

final class ZoomStep implements Runnable {

	private float fraction;
	private ZoomAnimation owner;
	
	ZoomStep(ZoomAnimation owner, float fraction) {
		this.owner = owner;
		this.fraction = fraction;
	}

	@Override
	public final void run() {
		
		// Only the change since the last frame is added; for example, a scale of 20 going from
		// fraction 0.25 to 0.5 adds 5. The result is clamped to between 0.1 and 179.9.
		float value = this.fraction * this.owner.zoomScale;
		Camera cam = this.owner.workspace.getWindow().getCanvas().getCamera();
		
		cam.setFieldOfView(
				Math.min(
						Math.max(0.1f, cam.getFieldOfView() + (value - this.owner.startValue)),
						179.9f
				)
		);
		this.owner.workspace.getWindow().getCanvas().refresh();
		this.owner.startValue = value;
	}
}
