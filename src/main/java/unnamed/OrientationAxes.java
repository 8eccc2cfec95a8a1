/*
 * Draws a small orientation indicator: three copies of one mesh turned toward X, Y and Z in red,
 * green and blue, with X, Y and Z text labels along them. The style code picks a wire mesh or a
 * ring mesh, and the ring style also draws the cache's body shape at the center. buildProjection
 * has to run before render and drawLabels, because it sets cameraDistance and pixelScale, which
 * both of them read. render and drawLabels each reload the matrix stack from identity, so whatever
 * scene transform was loaded before does not apply.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import gui.threed.Camera;

import java.awt.Color;

import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.R064Store;

public final class OrientationAxes extends RenderableObject {

	public static final int STYLE_THIN_LINE = 0;
	public static final int STYLE_RED_RING = 1;
	private static final int SCENE_WIDTH = 50;

	private BufferedMesh shape;
	private final int mode;
	private float cameraDistance;
	private float pixelScale;

	/**
	 * Only the two style constants pick a mesh, and it is uploaded to GL once here.
	 */
	public OrientationAxes(final int styleCode, GL2 gl) {
		switch (styleCode) {
		case STYLE_THIN_LINE:
			shape = new WireMesh();
			break;
		case STYLE_RED_RING:
			shape = new RingMesh(0.3f, 10);
			break;
		}
		this.mode = styleCode;
		shape.upload(gl);
	}

	/**
	 * Example: height 500 gives pixelScale 0.1, imageSize 30, cameraDistance about 30/0.414 = 72.4
	 * and far about 102.4. Style 1 returns an orthographic box, and any other value returns a
	 * frustum.
	 */
	public final R064Store buildProjection(final int gauge, final int height, final int style) {

		final float imageSize;
		pixelScale = SCENE_WIDTH / (float) height;

		imageSize = 3.0f / pixelScale;

		// tangent of half of a 45 degree field of view
		final float tanHalfFov = (float) Math.tan(0.39269908169872414);

		cameraDistance = imageSize / tanHalfFov;

		final float near = 0.1f;
		final float far = cameraDistance + imageSize;

		final float ratio = gauge / (float) height;
		// style 0 is the perspective projection
		final float planeHeight = style == 0 ? near : cameraDistance;
		// The orthographic case measures the window at cameraDistance instead of the near plane,
		// so both projections frame the same area at the indicator's depth.
		float top = planeHeight * tanHalfFov;
		float bottom = -top;
		float left = bottom * ratio;
		float right = top * ratio;

		if (mode == STYLE_RED_RING) {

			float ox = -(gauge - SCENE_WIDTH) * 0.5f + Settings2.instance.viewPoint.value;
			float oy = -(height - SCENE_WIDTH) * 0.5f + Settings2.instance.viewPoint.value;

			// Converts the pixel offsets to units on the chosen plane, so the window shift moves
			// the indicator off center by the view-point setting.
			float scale = planeHeight / height * 2.0f * tanHalfFov;
			ox *= scale;
			oy *= scale;

			left -= ox;
			right -= ox;
			top -= oy;
			bottom -= oy;
		}

		if (style == 1) {
			return MatrixStack.ortho(left, right, bottom, top, near, far);
		}
		return MatrixStack.frustum(left, right, bottom, top, near, far);
	}

	@Override
	public final void init() {
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void render(GL2 gl, LightingShader lighting, ShapeCache cache, MatrixStack transformations, Camera camera) {

		transformations.loadIdentity();
		// Moves the origin cameraDistance into the screen before the camera transform, placing the
		// indicator inside the volume built by buildProjection.
		transformations.translate(0.0f, 0.0f, -cameraDistance);
		transformations.multiplyRight(camera.getTransform());
		lighting.setMaterialSpecularColor(gl, Color.WHITE);
		lighting.setShininess(gl, 32.0f);

		if (mode == STYLE_THIN_LINE) {
			gl.glLineWidth(1.5f);
			// With pixelScale 0.1 this scales the line mesh by 4.
			transformations.scale(0.4f / pixelScale);
		}

		// The axis mesh stays bound for all three axes. In ring mode the body is bound, drawn at
		// scale 0.3 and unbound inside that span.
		shape.bindAttributes(gl, lighting);
		drawAxis(gl, lighting, transformations, Color.RED, 0);
		drawAxis(gl, lighting, transformations, Color.GREEN, 1);
		drawAxis(gl, lighting, transformations, Color.BLUE, 2);
		if (mode == STYLE_RED_RING) {
			lighting.setDiffuseColor(gl, Color.WHITE);
			cache.getBody().bindAttributes(gl, lighting);
			transformations.push();
			transformations.scale(0.3f);
			lighting.setModelView(gl, transformations.getMatrix());
			cache.getBody().draw(gl);
			transformations.pop();
			cache.getBody().unbindAttributes(gl, lighting);
		}
		shape.unbindAttributes(gl, lighting);
	}

	private void drawAxis(GL2 gl, LightingShader lighting, final MatrixStack transformations, Color diffuse, int axis) {
		// Push and pop keep each axis rotation from carrying into the next axis.
		transformations.push();
		lighting.setDiffuseColor(gl, diffuse);
		// axis 0 is X, 1 is Y, 2 is Z (drawn unrotated)
		switch (axis) {
		case 0:
			transformations.rotate(1.5707963267948966, 1.0f, 0.0f, 0.0f);
			transformations.rotate(1.5707963267948966, 0.0f, 1.0f, 0.0f);
			break;
		case 1:
			transformations.rotate(-1.5707963267948966, 1.0f, 0.0f, 0.0f);
			break;
		case 2:
			break;
		}

		lighting.setModelView(gl, transformations.getMatrix());
		shape.draw(gl);
		transformations.pop();
	}

	public final void drawLabels(GL2 gl, MatrixStack transformation, ShapeCache cache, TextShader renderer, FontTexture fontRenderer, Camera camera) {

		transformation.loadIdentity();
		transformation.translate(0.0f, 0.0f, -cameraDistance);

		if (mode == STYLE_THIN_LINE) {
			transformation.scale(0.4f / pixelScale);
		}

		transformation.multiplyRight(camera.getTransform());

		// Translations accumulate: (p,0,0), then (-p,p,0) reaches (0,p,0), then (0,-p,p) reaches
		// (0,0,p), so each label sits p units along its own axis.
		float labelPosition = mode == STYLE_RED_RING ? 4.0f : 6.5f;
		transformation.push();
		transformation.translate(labelPosition, 0.0f, 0.0f);
		renderer.setModelView(gl, transformation.getMatrix());
		cache.getViewState().drawText(gl, renderer, fontRenderer, "X", new Point3f(), 1.0f);
		transformation.translate(-labelPosition, labelPosition, 0.0f);
		renderer.setModelView(gl, transformation.getMatrix());
		cache.getViewState().drawText(gl, renderer, fontRenderer, "Y", new Point3f(), 1.0f);
		transformation.translate(0.0f, -labelPosition, labelPosition);
		renderer.setModelView(gl, transformation.getMatrix());
		cache.getViewState().drawText(gl, renderer, fontRenderer, "Z", new Point3f(), 1.0f);
		transformation.pop();
	}
}
