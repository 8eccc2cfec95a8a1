/*
 * Writes the same collected VRML nodes as X3D XML: an X3D root with profile and version
 * attributes, holding one Scene element to which each node appends its own XML.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * X3D exporter.
 */
public final class X3dExporter extends VrmlExportBase {
	/**
	 * Constructs an X3D exporter.
	 */
	public X3dExporter() {
		super(ExportFormat.X3D);
	}

	@Override
	protected final void writeContent(BufferedOutputStream bos) throws IOException {
		materials.clear();
		try (OutputStreamWriter osw = new OutputStreamWriter(bos, "UTF-8"); BufferedWriter bw = new BufferedWriter(osw)) {
			ArrayList objects = collectNodes();
			XmlCodec xml = new XmlCodec(bw);
			Element root = xml.createElement("X3D");
			root.setAttribute("profile", "Immersive");
			root.setAttribute("version", "4.0");
			xml.writeRoot(root);
			Element scene = xml.createElement("Scene");
			root.appendChild(scene);
			for (Iterator it = objects.iterator(); it.hasNext(); ) {
				VrmlNode object = (VrmlNode) it.next();
				object.writeXml(xml, scene, useCommas.value);
			}
			// finish runs inside the try, before the writers are closed, so the document reaches
			// the stream while it is still open.
			xml.finish();
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
}
