package unnamed;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GL4bc;
import com.jogamp.opengl.TraceGL2;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;

/**
 * A GL2 that draws nothing: the scene renderer is run against it and every mesh it draws is handed to
 * {@link #write(BufferedMesh)} together with the model matrix of {@link #getSettings()}, so 3D model exporters
 * receive the scene geometry as it is rendered.
 */
public abstract class MeshWriter extends TraceGL2 {
	/** GL4bc whose calls do nothing; queries answer 0, false or null, but it reports itself as a GL2. */
	private static final GL4bc SINK = (GL4bc) Proxy.newProxyInstance(GL4bc.class.getClassLoader(),
		new Class[] { GL4bc.class }, (proxy, method, args) -> {
			Class type = method.getReturnType();
			if (type == boolean.class) return method.getName().startsWith("isGL2");
			if (type == int.class) return 0;
			if (type == long.class) return 0L;
			if (type == float.class) return 0f;
			if (type == double.class) return 0d;
			if (type == short.class) return (short) 0;
			if (type == byte.class) return (byte) 0;
			return type == String.class ? "" : null;
		});

	/** The exporter that collects the colours set while rendering. */
	protected final ModelExporter owner;
	/** The model matrix the renderer applies to each mesh. */
	protected final MatrixStack transform = new MatrixStack();

	public MeshWriter(ModelExporter owner) {
		super((GL2) SINK, new PrintStream(OutputStream.nullOutputStream()));
		this.owner = owner;
	}

	/**
	 * @return the matrix stack the renderer transforms the meshes with
	 */
	public final MatrixStack getSettings() {
		return this.transform;
	}

	/**
	 * Receives a mesh as it is drawn; {@link #transform} holds its model matrix.
	 */
	public abstract void write(BufferedMesh mesh);
}
