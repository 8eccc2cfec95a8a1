/*
 * Writes each mesh into prebuilt COLLADA library elements: geometry into the geometry library, one
 * scene node per mesh into the visual scenes, and a material link through the exporter. Meshes
 * whose class is in batchedTypes share one geometry per class. The first such mesh writes
 * untransformed vertices and normals and records its id in geometryIdsByType, later ones reuse
 * that id, and every one of their nodes carries the mesh's transform as a matrix. Other meshes get
 * their own geometry, with positions and normals already transformed, and a node without a matrix.
 */
package unnamed;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;
import org.w3c.dom.Element;

public final class ColladaGeometryWriter
extends MeshWriter {
    /**
     * Mesh classes whose geometry is written once and shared; contains uses Class.equals, so only
     * these exact classes match and their subclasses do not.
     */
    private static final ArrayList batchedTypes;
    private final ColladaExporter options;
    private final XmlCodec xmlWriter;
    private final Element materialLibrary;
    private final Element effectLibrary;
    private final Element geometryLibrary;
    private final Element visualScenes;
    /**
     * Maps a batched mesh class to the geometry id written for its first instance; only batched
     * classes are ever put here.
     */
    private final HashMap geometryIdsByType = new HashMap();
    /**
     * Source of the geometry ids g0, g1, and so on; advanced only when new geometry is written.
     */
    private int geometryCounter = 0;
    static {
        (batchedTypes = new ArrayList()).add(UvSphere.class);
        batchedTypes.add(CylinderMesh.class);
        batchedTypes.add(Icosahedron.class);
    }
    
    public ColladaGeometryWriter(ColladaExporter options, XmlCodec xmlWriter, Element materialLibrary, Element effectsLibrary, Element geometryLibrary, Element visualScenes) {
        super(options);
        this.options = options;
        this.xmlWriter = xmlWriter;
        this.materialLibrary = materialLibrary;
        effectLibrary = effectsLibrary;
        this.geometryLibrary = geometryLibrary;
        this.visualScenes = visualScenes;
    }
    
    @Override
    public final void write(BufferedMesh mesh) {
        String id;
        
        // A later mesh of a batched class is not read at all; the geometry of the first mesh of
        // that class stands for it, and only its own transform is written below.
        if (geometryIdsByType.containsKey(mesh.getClass())) {
            id = (String) geometryIdsByType.get(mesh.getClass());
        }
        else {
            StringBuilder numberBuilder = new StringBuilder();
            FloatBuffer vertices = mesh.getVertices();
            FloatBuffer normals = mesh.getNormals();
            IntBuffer indices = mesh.getIndices();
            Element geometryElement = xmlWriter.createElement("geometry");
            // The derived ids keep the references inside one geometry consistent: g2 has the
            // sources g2_positions, g2_normals and g2_colors and the vertices element g2_vertices.
            id = "g" + geometryCounter++;
            geometryElement.setAttribute("id", id);
            geometryLibrary.appendChild(geometryElement);
            Element meshElement = xmlWriter.createElement("mesh");
            geometryElement.appendChild(meshElement);
            Element positionsSource = xmlWriter.createElement("source");
            positionsSource.setAttribute("id", id + "_positions");
            meshElement.appendChild(positionsSource);
            int i;
            
            if (batchedTypes.contains(mesh.getClass())) {
                // Shared geometry keeps local coordinates; the node gets the transform matrix instead
                geometryIdsByType.put(mesh.getClass(), id);
                // Because the class was registered just above, the node written for this first
                // mesh also gets a matrix; positions are copied one float at a time,
                // untransformed.
                i = 0;
                
                while (i < vertices.remaining()) {
                    if (numberBuilder.length() > 0) {
                        numberBuilder.append(' ');
                    }
                    
                    numberBuilder.append(Formats.decimal.format(vertices.get(i)));
                    ++i;
                }
            }
            else {
                for (i = 0; i < vertices.remaining(); i += 3) {
                    // Each position becomes the column (x, y, z, 1) and is multiplied by the
                    // transform, so the output already sits in its final place; only the first
                    // three rows are kept.
                    MatrixStore vector = (R064Store) R064Store.FACTORY.column(new Comparable[] {
                        vertices.get(i),
                        vertices.get(i + 1),
                        vertices.get(i + 2),
                        Integer.valueOf(1)
                    });
                    vector = super.transform.getMatrix().multiply(vector);
                    
                    for (int j = 0; j < 3; ++j) {
                        if (numberBuilder.length() > 0) {
                            numberBuilder.append(' ');
                        }
                        
                        numberBuilder.append(Formats.decimal.format(vector.get(j, 0)));
                    }
                }
            }
            
            Element floatArrayElement = xmlWriter.createElement("float_array");
            floatArrayElement.setAttribute("id", id + "_positions_array");
            // count is the number of floats, while the accessor counts vertices: 8 vertices give
            // count 24 here and count 8 in the accessor.
            floatArrayElement.setAttribute("count", Integer.toString(vertices.remaining()));
            floatArrayElement.setTextContent(numberBuilder.toString());
            positionsSource.appendChild(floatArrayElement);
            positionsSource.appendChild(accessorElement(vertices.remaining() / 3, id + "_positions", new String[] { "X", "Y", "Z" }, "float"));
            
            if (options.hasNormals()) {
                Element normalsSource = xmlWriter.createElement("source");
                normalsSource.setAttribute("id", id + "_normals");
                meshElement.appendChild(normalsSource);
                // The same builder is reused for each array, so it is cleared before every new
                // list.
                numberBuilder.setLength(0);
                
                for (i = 0; i < normals.remaining(); i += 3) {
                    // shared geometry keeps its local normals, as it keeps its local coordinates
                    final float[] normal = batchedTypes.contains(mesh.getClass())
                        ? new float[] { normals.get(i), normals.get(i + 1), normals.get(i + 2) }
                        : transformNormal(normals.get(i), normals.get(i + 1), normals.get(i + 2));
                    
                    for (int j = 0; j < 3; ++j) {
                        if (numberBuilder.length() > 0) {
                            numberBuilder.append(' ');
                        }
                        
                        numberBuilder.append(Formats.decimal.format(normal[j]));
                    }
                }
                
                floatArrayElement = xmlWriter.createElement("float_array");
                floatArrayElement.setAttribute("id", id + "_normals_array");
                floatArrayElement.setAttribute("count", Integer.toString(normals.remaining()));
                floatArrayElement.setTextContent(numberBuilder.toString());
                normalsSource.appendChild(floatArrayElement);
                normalsSource.appendChild(accessorElement(vertices.remaining() / 3, id + "_normals", new String[] { "X", "Y", "Z" }, "float"));
            }
            
            // The vertices element bundles the position source, and the normals and colors when
            // they are written, so the triangles need only one VERTEX input at offset 0.
            Element verticesElement = xmlWriter.createElement("vertices");
            verticesElement.setAttribute("id", id + "_vertices");
            meshElement.appendChild(verticesElement);
            Element inputElement = xmlWriter.createElement("input");
            inputElement.setAttribute("semantic", "POSITION");
            inputElement.setAttribute("source", "#" + id + "_positions");
            verticesElement.appendChild(inputElement);
            
            if (options.hasNormals()) {
                inputElement = xmlWriter.createElement("input");
                inputElement.setAttribute("semantic", "NORMAL");
                inputElement.setAttribute("source", "#" + id + "_normals");
                verticesElement.appendChild(inputElement);
            }
            
            // Colors are written only when the mesh has its own and the exporter enables them;
            // they are copied as stored, three floats per vertex, which is what the accessor with
            // R, G, B expects.
            if (mesh.hasCustomColors() && options.isEnabled()) {
                FloatBuffer colors = mesh.getColors();
                Element colorsSource = xmlWriter.createElement("source");
                colorsSource.setAttribute("id", id + "_colors");
                meshElement.appendChild(colorsSource);
                numberBuilder.setLength(0);
                
                for (i = 0; i < colors.remaining(); ++i) {
                    if (numberBuilder.length() > 0) {
                        numberBuilder.append(' ');
                    }
                    
                    numberBuilder.append(Formats.decimal.format(colors.get(i)));
                }
                
                floatArrayElement = xmlWriter.createElement("float_array");
                floatArrayElement.setAttribute("id", id + "_colors_array");
                floatArrayElement.setAttribute("count", Integer.toString(colors.remaining()));
                floatArrayElement.setTextContent(numberBuilder.toString());
                colorsSource.appendChild(floatArrayElement);
                colorsSource.appendChild(accessorElement(colors.remaining() / 3, id + "_colors", new String[] { "R", "G", "B" }, "float"));
                inputElement = xmlWriter.createElement("input");
                inputElement.setAttribute("semantic", "COLOR");
                inputElement.setAttribute("source", "#" + id + "_colors");
                verticesElement.appendChild(inputElement);
            }
            
            // Without indices, the vertices are written as one triangle strip listing every vertex
            // in order, so 4 vertices give p = 0 1 2 3.
            if (indices == null) {
                Element trianglesElement = xmlWriter.createElement("tristrips");
                trianglesElement.setAttribute("count", Integer.toString(1));
                // matlink is the symbol that the node's instance_material below binds to a real
                // material.
                trianglesElement.setAttribute("material", "matlink");
                meshElement.appendChild(trianglesElement);
                inputElement = xmlWriter.createElement("input");
                inputElement.setAttribute("offset", "0");
                inputElement.setAttribute("semantic", "VERTEX");
                inputElement.setAttribute("source", "#" + id + "_vertices");
                trianglesElement.appendChild(inputElement);
                Element element = xmlWriter.createElement("p");
                numberBuilder.setLength(0);
                int vertexCount = vertices.remaining() / 3;
                
                for (i = 0; i < vertexCount; ++i) {
                    if (i > 0) {
                        numberBuilder.append(' ');
                    }
                    
                    numberBuilder.append(Integer.toString(i));
                }
                
                element.setTextContent(numberBuilder.toString());
                trianglesElement.appendChild(element);
            }
            else {
                // Indexed meshes use a triangles element whose count is indices / 3, so 12 indices
                // give 4 triangles, and p repeats the indices in order.
                Element trianglesElement = xmlWriter.createElement("triangles");
                trianglesElement.setAttribute("count", Integer.toString(indices.remaining() / 3));
                trianglesElement.setAttribute("material", "matlink");
                meshElement.appendChild(trianglesElement);
                inputElement = xmlWriter.createElement("input");
                inputElement.setAttribute("offset", "0");
                inputElement.setAttribute("semantic", "VERTEX");
                inputElement.setAttribute("source", "#" + id + "_vertices");
                trianglesElement.appendChild(inputElement);
                Element element = xmlWriter.createElement("p");
                numberBuilder.setLength(0);
                
                for (i = 0; i < indices.remaining(); ++i) {
                    if (i > 0) {
                        numberBuilder.append(' ');
                    }
                    
                    numberBuilder.append(Integer.toString(indices.get(i)));
                }
                
                element.setTextContent(numberBuilder.toString());
                trianglesElement.appendChild(element);
            }
        }
        
        Element nodeElement = xmlWriter.createElement("node");
        visualScenes.appendChild(nodeElement);
        
        // True for every mesh of a batched class, the first one included, so shared geometry is
        // always placed by a matrix; other meshes already have the transform baked into their
        // positions.
        if (geometryIdsByType.containsKey(mesh.getClass())) {
            Element transformElement = xmlWriter.createElement("matrix");
            StringBuilder sb = new StringBuilder();
            
            // Entries are written row by row, the row-major order that COLLADA matrix elements
            // use.
            for (int row = 0; row < super.transform.getMatrix().getRowDim(); ++row) {
                for (int col = 0; col < super.transform.getMatrix().getColDim(); ++col) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    
                    sb.append(Formats.decimal.format(super.transform.getMatrix().get(row, col)));
                }
            }
            
            transformElement.setTextContent(sb.toString());
            nodeElement.appendChild(transformElement);
        }
        
        Element geomElement = xmlWriter.createElement("instance_geometry");
        geomElement.setAttribute("url", "#" + id);
        nodeElement.appendChild(geomElement);
        Element bindElement = xmlWriter.createElement("bind_material");
        geomElement.appendChild(bindElement);
        Element commonElement = xmlWriter.createElement("technique_common");
        bindElement.appendChild(commonElement);
        Element matElement = xmlWriter.createElement("instance_material");
        commonElement.appendChild(matElement);
        matElement.setAttribute("symbol", "matlink");
        // The target names a material with id m plus the returned effect's id, the form
        // MaterialEffect.writeEffect gives its material elements.
        matElement.setAttribute("target", "#m" + options.addMaterial(xmlWriter, materialLibrary, effectLibrary).getId());
    }
    
    /**
     * Builds the technique_common accessor for a source. It reads from the float array named name
     * plus _array, uses a stride equal to the number of parameter names, and adds one param for
     * each of the first three names.
     */
    private Element accessorElement(
        int count,
        String name,
        String[] paramNames,
        String type) {
        Element element = xmlWriter.createElement("technique_common");
        Element accessorElement = xmlWriter.createElement("accessor");
        accessorElement.setAttribute("count", Integer.toString(count));
        accessorElement.setAttribute("name", name + "_accessor");
        accessorElement.setAttribute("source", "#" + name + "_array");
        accessorElement.setAttribute("stride", Integer.toString(paramNames.length));
        element.appendChild(accessorElement);
        
        for (int i = 0; i < 3; ++i) {
            String paramName = paramNames[i];
            Element paramElement = xmlWriter.createElement("param");
            accessorElement.appendChild(paramElement);
            paramElement.setAttribute("name", paramName);
            paramElement.setAttribute("type", type);
        }
        
        return element;
    }
}
