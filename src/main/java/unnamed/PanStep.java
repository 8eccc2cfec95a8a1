/*
 * Applies one frame of pan inertia as a rotation on top of the current camera transform.
 */
package unnamed;

import org.ojalgo.matrix.store.R064Store;

final class PanStep implements Runnable {

	private float fraction;
	private PanController owner;
	
	PanStep(PanController owner, float fraction) {
		this.owner = owner;
		this.fraction = fraction;
	}

	@Override
	public final void run() {
		
		R064Store rotation;
		// Trackball mode turns about the canvas center from the drag's start point to its end
		// point. The last argument is the canvas width over transformRotateMod, divided by
		// fraction, so it grows as fraction shrinks.
		if (Settings.trackballRotation.value) {
			rotation = RotationMatrices.trackball(
					this.owner.workspace.getWindow().getCanvas().getWidth() / 2,
					this.owner.workspace.getWindow().getCanvas().getHeight() / 2,
					this.owner.startPoint,
					this.owner.endPoint,
					this.owner.workspace.getWindow().getCanvas().getWidth() / AppOptions.transformRotateMod.value / this.fraction
			);
		} else {
			// Otherwise the vertical drag feeds the first angle and the horizontal drag the
			// second, both scaled by fraction.
			rotation = RotationMatrices.fromAngles(
					this.owner.dragY * this.fraction,
					this.owner.dragX * this.fraction
			);
		}
		
		// The rotation is left-multiplied onto the current transform, so rotations accumulate from
		// frame to frame.
		this.owner.workspace.getWindow().getCanvas().getCamera().setTransform(
				rotation.multiply(this.owner.workspace.getWindow().getCanvas().getCamera().getTransform())
		);
		
		this.owner.workspace.refresh();
	}
}
