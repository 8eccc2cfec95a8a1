/*
 * One-shot camera transition. The constructor fits a target camera to the new 2D and 3D geometry
 * at the current canvas size, prepare snapshots the current camera and works out a turn, and each
 * tick queues a MorphStep that blends between the two cameras.
 */
package unnamed;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.R064Store;

import gui.threed.Camera;

public final class MorphAnimation extends AnimationTask {

	Camera startModel;
	Camera endModel = new Camera();
	private final Vector3f axis;
	double angle;
	double axisX;
	double axisY;
	
	public MorphAnimation(
			Workspace workspace,
			ArrayList geometry3d,
			ArrayList geometry2d,
			Vector3f axis
	) {
		super(workspace);
		
		//get the bounds of the new geometry
		this.endModel.fitToBounds(
				geometry3d, null, geometry2d,
				workspace.getWindow().getCanvas().getWidth(),
				workspace.getWindow().getCanvas().getHeight()
		);
		
		this.timer.setDuration(
				Math.round(MinimizerSymmetrySettings.alignmentDuration.value * 1000.0F)
		);
		this.timer.setRepeatCount(1);
		this.axis = axis;
	}

	@Override
	public final void step(float fraction) {
		EventQueue.invokeLater(new MorphStep(this, fraction));
	}

	@Override
	public final void prepare() {
		
		this.startModel = new Camera();
		this.startModel.copyFrom(this.workspace.getWindow().getCanvas().getCamera());
		
		R064Store matrix = this.startModel.getTransform();
		// Rows 0 and 1 of the view transform give the axis's view-space x and y. The vector (ux,
		// uy) is that pair turned a quarter turn within the view plane, so it lies perpendicular
		// to it, and the angle is the arc cosine of the axis's view-space z.
		double ux = -((matrix.get(1, 0)).doubleValue() * axis.x +
				(matrix.get(1, 1)).doubleValue() * axis.y +
				(matrix.get(1, 2)).doubleValue() * axis.z);
		double uy = (matrix.get(0, 0)).doubleValue() * axis.x +
				(matrix.get(0, 1)).doubleValue() * axis.y +
				(matrix.get(0, 2)).doubleValue() * axis.z;
		double mag = Math.sqrt(ux * ux + uy * uy);
		// When the axis points almost straight along view z, there is no usable in-plane
		// direction. The y axis is then used, with angle 0 if the axis faces forward or π if it
		// faces backward.
		if (mag > 0.0001) {
			this.axisX = ux / mag;
			this.axisY = uy / mag;
			this.angle = Math.acos(
					(matrix.get(2, 0)).doubleValue() * axis.x +
					(matrix.get(2, 1)).doubleValue() * axis.y +
					(matrix.get(2, 2)).doubleValue() * axis.z);
		} else {
			this.axisX = 0.0;
			this.axisY = 1.0;
			this.angle = ((matrix.get(2, 0)).doubleValue() * axis.x +
					(matrix.get(2, 1)).doubleValue() * axis.y +
					(matrix.get(2, 2)).doubleValue() * axis.z >= 0.0) ? 0.0 : Math.PI;
		}
	}
}
