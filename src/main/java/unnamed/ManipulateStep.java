/*
 * Computes one frame of a symmetry operation: it builds a 4x4 matrix for the partial operation at
 * the given fraction, puts each end atom back at its start position and transforms it about the
 * element's center, then refreshes the workspace.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

final class ManipulateStep implements Runnable {

	private ManipulateAnimation owner;
	private float fraction;
	
	ManipulateStep(ManipulateAnimation owner, float fraction) {
		this.owner = owner;
		this.fraction = fraction;
	}

	@Override
	public final void run() {
		
		MatrixStore rotation = null;
		if (this.owner.manipulation instanceof FixedRotation) {
			rotation = (R064Store)R064Store.FACTORY.makeEye(4, 4);
			// A diagonal of 1 - 2f runs from the identity at 0 through zero at 0.5 to -1 at 1,
			// which is an inversion through the center. At f = 0.25 the diagonal is 0.5.
			float value = 1.0f - 2.0f * this.fraction;
			((R064Store)rotation).set(0, 0, value);
			((R064Store)rotation).set(1, 1, value);
			((R064Store)rotation).set(2, 2, value);
		} else if (this.owner.manipulation instanceof Rotation) {
			Rotation rot = (Rotation)this.owner.manipulation;
			if (rot.getOrder() > 0) {
				// The angle is the fraction of one step of the rotation times its power, so order
				// 3 and power 1 at f = 1 give 2π/3. An order of zero or below leaves the matrix
				// null, and the frame then changes nothing.
				rotation = RotationMatrices.rotation(
						this.owner.manipulation.getAxis(),
						2 * Math.PI * this.fraction / rot.getOrder() * rot.getPower()
				);
			}
		} else if (this.owner.manipulation instanceof BondDescriptor) {
			rotation = RotationMatrices.reflection(
					this.owner.manipulation.getAxis(),
					this.fraction
			);
		} else if (this.owner.manipulation instanceof RotoReflection) {
			RotoReflection rotoRefl = (RotoReflection)this.owner.manipulation;
			if (rotoRefl.getOrder() > 0) {
				
				float angle1 = this.fraction, angle2 = this.fraction;
				// Type 1 rotates over the first half and reflects over the second (f = 0.25 gives
				// reflection 0 and rotation 0.5). Type 2 reverses that order, and any other type
				// runs both together.
				if (MinimizerSymmetrySettings.rotoAnimationType.value == 1) {
					angle1 = Math.max(0.0f, (angle1 - 0.5f) * 2.0f);
					angle2 = Math.min(1.0f, angle2 * 2.0f);
				} else if (MinimizerSymmetrySettings.rotoAnimationType.value == 2) {
					angle1 = Math.min(1.0f, angle1 * 2.0f);
					angle2 = Math.max(0.0f, (angle2 - 0.5f) * 2.0f);
				}
				
				rotation = RotationMatrices.reflection(
							this.owner.manipulation.getAxis(),
							angle1
						).multiply(
							RotationMatrices.rotation(
									this.owner.manipulation.getAxis(),
									(angle2 * 2 * Math.PI) / rotoRefl.getOrder() * rotoRefl.getPower()
							)
						);
			}
		}
		
		// Start positions are copied in before transforming, so every frame is measured from the
		// start and is not compounded on the previous one.
		if (rotation != null) {
			
			//set all end atoms to start position
			ArrayList geometry = new ArrayList(this.owner.endAtoms.size());
			for (int i = 0; i < this.owner.endAtoms.size(); i++) {
				((RenderableAtom)this.owner.endAtoms.get(i)).getPosition()
				.set(((RenderableAtom)this.owner.startAtoms.get(i)).getPosition());
				geometry.add(((RenderableAtom)this.owner.endAtoms.get(i)).getPosition());
			}
			
			//get rotated coordinates for geometry
			Iterator i = geometry.iterator();
			while (i.hasNext()) {
				
				Point3f point = (Point3f)i.next();
				// Coordinates are taken relative to the center and given w = 0, so only the
				// rotation part of the matrix acts; the center is added back below.
				MatrixStore matrix = rotation.multiply(
						(R064Store)R064Store.FACTORY.column(new Comparable[] {
								point.x - this.owner.manipulation.getCenter().x,
								point.y - this.owner.manipulation.getCenter().y,
								point.z - this.owner.manipulation.getCenter().z,
								0
						})
				);
				point.set(
						matrix.floatValue(0, 0) + this.owner.manipulation.getCenter().x,
						matrix.floatValue(1, 0) + this.owner.manipulation.getCenter().y,
						matrix.floatValue(2, 0) + this.owner.manipulation.getCenter().z
				);
			}
			
			this.owner.workspace.refresh();
		}
	}
}
