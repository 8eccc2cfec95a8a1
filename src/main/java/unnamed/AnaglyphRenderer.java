/*
 * Renders the scene once per eye into two offscreen textures, then blends them into one anaglyph
 * image by drawing a full-screen triangle with the anaglyph shader. Each eye pass pushes the
 * canvas transform, installs an off-axis frustum and a shifted view, draws, and pops. The canvas
 * projection matrix and the static eye vectors are overwritten in place, and the projection is put
 * back before compositing.
 */
package unnamed;

import java.time.Month;
import com.jogamp.opengl.GL2;

import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.R064Store;

import gui.threed.MoleculeCanvas;

public final class AnaglyphRenderer{
	public static final Citation citation;

	static{
		citation = new Citation(CitationType.CONFERENCE_PROCEEDING);
		citation.addAuthor(new Author("Eric", "Dubois"));
		citation.setTitle("A projection method to generate anaglyph stereo images");
		citation.setJournal("Proc. IEEE Int. Conf. Acoustics Speech Signal Processing");
		citation.setPlace("Salt Lake City, UT");
		citation.setVolume(3);
		citation.setMonth(Month.MAY);
		citation.setYear(2001);
		citation.setFirstPage(1661);
		citation.setLastPage(1664);
	}

	/**
	 * Static, so shared by every instance; each render rewrites only eye x and target x and z,
	 * leaving eye y and z at 0.
	 */
	private static final Vector3f eyePosition = new Vector3f();
	private static final Vector3f targetPosition = new Vector3f();
	private static final Vector3f upVector = new Vector3f(0, 1, 0);

	private final Workspace context;

	private final TextureFramebuffer leftRenderTarget;
	private final TextureFramebuffer rightRenderTarget;
	private final AnaglyphShader anaglyphShader;


	public AnaglyphRenderer(final Workspace context, GL2 gl){
		this.context = context;
		this.leftRenderTarget  = new TextureFramebuffer(gl, 1, GL2.GL_FLOAT, GL2.GL_RGBA, GL2.GL_RGBA, GL2.GL_NEAREST);
		this.rightRenderTarget = new TextureFramebuffer(gl, 1, GL2.GL_FLOAT, GL2.GL_RGBA, GL2.GL_RGBA, GL2.GL_NEAREST);
		this.anaglyphShader = new AnaglyphShader();
	}

	public final void render(GL2 gl, final LightingShader shader, final int width, final int height){
		final MoleculeCanvas canvas = context.getWindow().getCanvas();
		// Copy taken before the eye passes overwrite the canvas matrix, used to restore it at the
		// end.
		final R064Store projectionMatrix = canvas.getProjectionMatrix().copy();

		canvas.getTransform().push();

		this.leftRenderTarget.resize(gl, width, height);
		this.leftRenderTarget.start(gl);
		this.leftRenderTarget.setDrawBuffer(gl, 0);

		shader.use(gl);

		gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

		final float aspectRatio      = (float) canvas.getWidth() / canvas.getHeight();
		// Half-height of the near plane: the field of view times PI/360 is half the angle in
		// radians, so 60 degrees at near 1 gives tan(PI/6) ≈ 0.577.
		final double frustumHeight   = canvas.getCamera().getNearPlane() * Math.tan(canvas.getCamera().getFieldOfView() * Math.PI / 360D);

		// Focal distance as a fraction of the near-far range, e.g. near 1, far 101 and option 0.5
		// give 51.
		float focalLength  = canvas.getCamera().getNearPlane() + AppOptions.effect3dAnaglyphFocalLength.value * (canvas.getCamera().getFarPlane() - canvas.getCamera().getNearPlane());
		float frustumSkew  = canvas.getCamera().getNearPlane() / focalLength;
		// With eye option 0 and focal 51 this gives 51/30 = 1.7; a larger option shrinks the
		// divisor and widens the separation.
		float eyeSeparation = focalLength / (30 + 20 * -AppOptions.effect3dAnaglyphEyeSeparation.value);
		// Half the separation scaled down to the near plane: 1.7 × (1/51) / 2 ≈ 0.0167 in the
		// example above.
		float eyeOffset		= eyeSeparation * frustumSkew / 2;

		final double frustumWidth   = aspectRatio * frustumHeight;

		// Shifting the left frustum by +eyeOffset while the eye sits at -eyeSeparation/2 makes
		// both frusta meet at distance focalLength, so objects there show no parallax.
		final R064Store leftProjectionMatrix = MatrixStack.frustum(-frustumWidth + eyeOffset, frustumWidth + eyeOffset, -frustumHeight, frustumHeight, canvas.getCamera().getNearPlane(), canvas.getCamera().getFarPlane());
		shader.setProjection(gl, leftProjectionMatrix);
		leftProjectionMatrix.supplyTo(canvas.getProjectionMatrix().regionByLimits(leftProjectionMatrix.getRowDim(), leftProjectionMatrix.getColDim()));

		eyePosition.x = -eyeSeparation / 2;
		// Target keeps the eye's x, so both eyes look straight down -z and convergence comes only
		// from the frustum shift.
		targetPosition.x = eyePosition.x;
		targetPosition.z = -focalLength;

		final R064Store leftViewMatrix = MatrixStack.lookAt(eyePosition, targetPosition, upVector);
		context.getWindow().getCanvas().getTransform().multiplyLeft(leftViewMatrix);
		context.getWindow().getCanvas().renderScene(gl);

		gl.glFlush();

		this.leftRenderTarget.stop(gl);


		context.getWindow().getCanvas().getTransform().pop();
		canvas.getTransform().push();

		this.rightRenderTarget.resize(gl, width, height);
		this.rightRenderTarget.start(gl);
		this.rightRenderTarget.setDrawBuffer(gl, 0);

		shader.use(gl);

		gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

		final R064Store rightProjectionMatrix = MatrixStack.frustum(-frustumWidth - eyeOffset, frustumWidth - eyeOffset, -frustumHeight, frustumHeight, canvas.getCamera().getNearPlane(), canvas.getCamera().getFarPlane());
		shader.setProjection(gl, rightProjectionMatrix);
		rightProjectionMatrix.supplyTo(canvas.getProjectionMatrix().regionByLimits(rightProjectionMatrix.getRowDim(), rightProjectionMatrix.getColDim()));

		// Mirrors the left eye; depends on the left pass having set x earlier in this same call.
		eyePosition.x = -eyePosition.x;
		targetPosition.x = -targetPosition.x;

		final R064Store rightViewMatrix = MatrixStack.lookAt(eyePosition, targetPosition, upVector);
		context.getWindow().getCanvas().getTransform().multiplyLeft(rightViewMatrix);
		context.getWindow().getCanvas().renderScene(gl);

		gl.glFlush();

		this.rightRenderTarget.stop(gl);

		canvas.getTransform().pop();


		projectionMatrix.supplyTo(canvas.getProjectionMatrix().regionByLimits(projectionMatrix.getRowDim(), projectionMatrix.getColDim()));
		shader.use(gl); // renderScene left no program in use
		shader.setProjection(gl, projectionMatrix);

		// Compiled lazily on first use, since the constructor makes no GL calls for it.
		if(!this.anaglyphShader.isCreated()) this.anaglyphShader.create(gl);
		this.anaglyphShader.use(gl);
		this.anaglyphShader.setDimension(gl, width, height);
		this.anaglyphShader.setUniforms(gl);

		gl.glActiveTexture(GL2.GL_TEXTURE0);
		// Left image goes to unit 0 and right to unit 1, matching the samplers fixed by
		// setUniforms.
		gl.glBindTexture(GL2.GL_TEXTURE_2D, this.leftRenderTarget.getTextureIds()[0]);

		gl.glActiveTexture(GL2.GL_TEXTURE1);
		gl.glBindTexture(GL2.GL_TEXTURE_2D, this.rightRenderTarget.getTextureIds()[0]);

		gl.glActiveTexture(GL2.GL_TEXTURE0);

		this.anaglyphShader.setType(gl, AppOptions.effect3dAnaglyphType.value);
		this.anaglyphShader.setFlip(gl, AppOptions.effect3dAnaglyphFlip.value);
		this.anaglyphShader.setDubois(gl, AppOptions.effect3dAnaglyphDubois.value);
		this.anaglyphShader.setEye(gl, AppOptions.effect3dAnaglyphEye.value);

		gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
		
		final BufferedMesh fullscreenMesh = context.getWindow().getCanvas().getScene().getTriangle();
		fullscreenMesh.bindAttributes(gl, anaglyphShader);
		fullscreenMesh.draw(gl);
		fullscreenMesh.unbindAttributes(gl, anaglyphShader);
		
		gl.glFlush();
		AnaglyphShader.unbind(gl);
	}
}
