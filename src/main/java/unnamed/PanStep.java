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
		if (Settings.panRotates.value) {
			rotation = RotationMatrices.trackball(
					this.owner.workspace.getDisplay().getCanvas().getWidth() / 2,
					this.owner.workspace.getDisplay().getCanvas().getHeight() / 2,
					this.owner.startPoint,
					this.owner.endPoint,
					this.owner.workspace.getDisplay().getCanvas().getWidth() / AppOptions.transformRotateMod.value / this.fraction
			);
		} else {
			rotation = RotationMatrices.fromAngles(
					this.owner.dragY * this.fraction,
					this.owner.dragX * this.fraction
			);
		}
		
		this.owner.workspace.getDisplay().getCanvas().getCamera().setTransform(
				rotation.multiply(this.owner.workspace.getDisplay().getCanvas().getCamera().getTransform())
		);
		
		this.owner.workspace.redraw();
	}
}
