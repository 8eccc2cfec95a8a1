/*
 * Applies one blended camera frame between the snapshot and the fitted target at the given
 * fraction, then refreshes the workspace.
 */
package unnamed;

import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.R064Store;

final class MorphStep implements Runnable {

	private float fraction;
	private MorphAnimation owner;
	
	MorphStep(MorphAnimation owner, float fraction) {
		this.owner = owner;
		this.fraction = fraction;
	}

	@Override
	public final void run() {
		
		//interpolate projection settings
		this.owner.workspace.getWindow().getCanvas().getCamera().setDistance(this.owner.startModel.getDistance() + (this.owner.endModel.getDistance() - this.owner.startModel.getDistance()) * this.fraction);
		// Each projection setting is a linear blend, start + (end - start) * fraction; for
		// example, a distance going from 10 to 20 at fraction 0.3 gives 13.
		this.owner.workspace.getWindow().getCanvas().getCamera().setFieldOfView(this.owner.startModel.getFieldOfView() + (this.owner.endModel.getFieldOfView() - this.owner.startModel.getFieldOfView()) * this.fraction);
		this.owner.workspace.getWindow().getCanvas().getCamera().setCameraZ(this.owner.startModel.getCameraZ() + (this.owner.endModel.getCameraZ() - this.owner.startModel.getCameraZ()) * this.fraction);
		this.owner.workspace.getWindow().getCanvas().getCamera().setNearPlane(this.owner.startModel.getNearPlane() + (this.owner.endModel.getNearPlane() - this.owner.startModel.getNearPlane()) * this.fraction);
		this.owner.workspace.getWindow().getCanvas().getCamera().setFarPlane(this.owner.startModel.getFarPlane() + (this.owner.endModel.getFarPlane() - this.owner.startModel.getFarPlane()) * this.fraction);
		
		//move along vector between eye positions
		Point3f point = new Point3f(this.owner.endModel.getEye());
		// The eye and the center likewise move along straight lines between their start and end
		// points.
		point.sub(this.owner.startModel.getEye());
		point.scale(this.fraction);
		point.add(this.owner.startModel.getEye());
		this.owner.workspace.getWindow().getCanvas().getCamera().getEye().set(point);
		
		//move along vector between center positions
		point = new Point3f(this.owner.endModel.getCenter());
		point.sub(this.owner.startModel.getCenter());
		point.scale(this.fraction);
		point.add(this.owner.startModel.getCenter());
		this.owner.workspace.getWindow().getCanvas().getCamera().getCenter().set(point);
		
		//rotate appropriately
		R064Store rotation = (R064Store)R064Store.FACTORY.makeEye(4, 4);
		// The matrix is a Rodrigues-form rotation of fraction × angle about the in-plane axis
		// (axisX, axisY, 0). Because the axis has no z component, the diagonal and off-diagonal
		// terms reduce to the ones set here.
		double sinA = Math.sin(this.fraction * this.owner.angle), vers = 1.0 - Math.cos(this.fraction * this.owner.angle);
		rotation.set(0, 0, 1.0 - vers * this.owner.axisY*this.owner.axisY);
		rotation.set(1, 1, 1.0 - vers * this.owner.axisX*this.owner.axisX);
		rotation.set(2, 2, 1.0 - vers * (this.owner.axisX*this.owner.axisX + this.owner.axisY*this.owner.axisY));
		rotation.set(0, 1, vers * this.owner.axisX*this.owner.axisY);
		rotation.set(1, 0, vers * this.owner.axisX*this.owner.axisY);
		rotation.set(2, 0, sinA * this.owner.axisY);
		rotation.set(0, 2, -sinA * this.owner.axisY);
		rotation.set(2, 1, -sinA * this.owner.axisX);
		rotation.set(1, 2, sinA * this.owner.axisX);
		
		// The rotation always multiplies the start transform, not the current one, so frames do
		// not compound and fraction 1 reaches the full angle. The target camera's own orientation
		// is not used.
		this.owner.workspace.getWindow().getCanvas().getCamera().setTransform(rotation.multiply(this.owner.startModel.getTransform()));
		
		this.owner.workspace.refresh();
	}
}
