package unnamed;

import java.util.function.Supplier;

/**
 * The 3D model file formats the scene can be saved as; the name in lower case is the file extension.
 */
public enum ExportFormat {
	WRL("WRL", WrlExporter::new),
	X3D("X3D", X3dExporter::new),
	DAE("COLLADA", ColladaExporter::new),
	OBJ("OBJ", ObjExporter::new),
	PLY("PLY", PlyExporter::new),
	STL("STL", MeshSource::new),
	AMF("AMF", AmfExporter::new);

	private final String title;
	private final Supplier<ModelExporter> factory;

	ExportFormat(String title, Supplier<ModelExporter> factory) {
		this.title = title;
		this.factory = factory;
	}

	public final String getTitle() {
		return this.title;
	}

	/**
	 * @return a new exporter for this format, with its own copies of the model file options
	 */
	public final ModelExporter getExporter() {
		return this.factory.get();
	}
}
