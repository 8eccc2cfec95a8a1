/*
 * Draws the cached axes shape rotated and stretched so its y axis runs from one to two, inside a
 * push and pop of the matrix stack.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public final class SegmentRenderer {
	public static void drawSegment(GL2 gl, ShaderProgram shaderProgram, ShapeCache shapeCache, MatrixStack matrixStack, Point3f one, Point3f two) {
		Vector3f yAxis = new Vector3f(0, 1, 0);
		double angle = 0;
		Vector3f axis;

		// A segment along y would make the cross product zero, so z is used with angle 0 upward or
		// pi downward; e.g. (0,0,0) to (0,-2,0) turns by pi and stretches by 2.
		if(one.x == two.x && one.z == two.z) {
			axis = new Vector3f(0, 0, 1);
			if(two.y < one.y) angle = Math.PI;
		} else {
			Vector3f three = new Vector3f(two);

			three.sub(one);
			angle = yAxis.angle(three);
			axis = new Vector3f();
			axis.cross(yAxis, three);
		}
		matrixStack.push();
		matrixStack.translate(one.x, one.y, one.z);
		if(angle != 0.) matrixStack.rotate(angle, axis.x, axis.y, axis.z);
		float distance = one.distance(two);
		if(distance == 0f) distance = 0.01f; //So that lines will still show up
		matrixStack.scaleAxes(1.f, distance, 1.f);
		shaderProgram.setModelView(gl, matrixStack.getMatrix());
		shapeCache.getAxes().draw(gl);
		matrixStack.pop();
	}
}
