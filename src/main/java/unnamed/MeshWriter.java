package unnamed;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.TraceGL2;

import java.io.OutputStream;
import java.io.PrintStream;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

/**
 * A GL2 over the canvas's GL (current while a model is written): the scene renderer is run against it and every mesh it draws is handed to
 * {@link #write(BufferedMesh)} together with the model matrix of {@link #getSettings()}, so 3D model exporters
 * receive the scene geometry as it is rendered.
 */
public abstract class MeshWriter extends TraceGL2 {
	/** The exporter that collects the colours set while rendering. */
	protected final ModelExporter owner;
	/** The model matrix the renderer applies to each mesh. */
	protected final MatrixStack transform = new MatrixStack();

	public MeshWriter(ModelExporter owner) {
		super(Workspace.getInstance().getWindow().getCanvas().getGL().getGL2(), new PrintStream(OutputStream.nullOutputStream()));
		this.owner = owner;
	}

	/**
	 * @return the matrix stack the renderer transforms the meshes with
	 */
	public final MatrixStack getSettings() {
		return this.transform;
	}

	/**
	 * @return the mesh normal (x, y, z) turned by {@link #transform} like the mesh, of unit length
	 */
	protected final float[] transformNormal(final float x, final float y, final float z) {
		final MatrixStore turned = this.transform.getMatrix().multiply(R064Store.FACTORY.column(new Comparable[] { x, y, z, 0 }));
		final double length = turned.norm();
		return new float[] { (float) (turned.doubleValue(0, 0) / length), (float) (turned.doubleValue(1, 0) / length), (float) (turned.doubleValue(2, 0) / length) };
	}

	/**
	 * Receives a mesh as it is drawn; {@link #transform} holds its model matrix.
	 */
	public abstract void write(BufferedMesh mesh);
}
