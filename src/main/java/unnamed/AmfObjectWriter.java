/*
 * Turns each mesh passed to write into one AMF object element under the shared root. Each object
 * gets a single color taken from the exporter and a vertices list with transformed coordinates,
 * plus per-vertex colors and normals when enabled. It also gets a volume of triangles that refer
 * to those vertices by their place in that list. Object ids come from a counter kept by the
 * writer, so they run 1, 2, 3 across all meshes written through one instance.
 */
package unnamed;

import java.awt.Color;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;
import org.w3c.dom.Element;

public final class AmfObjectWriter
extends MeshWriter {
    private final AmfExporter exporter;
    private final XmlCodec xmlWriter;
    private final Element root;
    /**
     * Next object id; starts at 1 and grows by one on each write call.
     */
    private int objectId = 1;
    
    public AmfObjectWriter(AmfExporter options, XmlCodec xmlWriter, Element root) {
        super(options);
        exporter = options;
        this.xmlWriter = xmlWriter;
        this.root = root;
    }
    
    @Override
    public final void write(BufferedMesh mesh) {
        Element objectElement = xmlWriter.createElement("object");
        objectElement.setAttribute("id", Integer.toString(objectId++));
        root.appendChild(objectElement);
        FloatBuffer vertices = mesh.getVertices();
        FloatBuffer normals = mesh.getNormals();
        FloatBuffer colors = mesh.getColors();
        IntBuffer indices = mesh.getIndices();
        
        Color calibrationColor = exporter.getColor();
        float alpha = exporter.getAlpha();
        // The exporter's color channels run from 0 to 255 and are scaled to 0 to 1, so 255 becomes
        // 1.0 and 128 about 0.502; alpha is passed on as the exporter returns it.
        objectElement.appendChild(colorElement((float) calibrationColor.getRed() / 255.0f, (float) calibrationColor.getGreen() / 255.0f, (float) calibrationColor.getBlue() / 255.0f, alpha));
        Element meshElement = xmlWriter.createElement("mesh");
        objectElement.appendChild(meshElement);
        Element verticesElement = xmlWriter.createElement("vertices");
        meshElement.appendChild(verticesElement);
        Element volumeElement = xmlWriter.createElement("volume");
        meshElement.appendChild(volumeElement);
        // i steps through the buffers three floats at a time, so vertex k reads its position,
        // color and normal at offset 3k; absolute get calls leave the buffer position alone, so
        // remaining() stays fixed during the loop.
        int i = 0;
        
        while (i < vertices.remaining()) {
            Element vertexElement = xmlWriter.createElement("vertex");
            verticesElement.appendChild(vertexElement);
            
            if (mesh.hasCustomColors() && exporter.isEnabled()) {
                // Per-vertex colors are written fully opaque.
                vertexElement.appendChild(colorElement(colors.get(i), colors.get(i + 1), colors.get(i + 2), 1.0f));
            }
            
            Element coordinatesElement = xmlWriter.createElement("coordinates");
            vertexElement.appendChild(coordinatesElement);
            // The position becomes the column (x, y, z, 1); with w = 1 the fourth column of the
            // transform matrix is added to the result as an offset.
            MatrixStore vector = (R064Store) R064Store.FACTORY.column(new Comparable[] {
                vertices.get(i),
                vertices.get(i + 1),
                vertices.get(i + 2),
                Integer.valueOf(1)
            });
            vector = super.transform.getMatrix().multiply(vector);
            Element element = xmlWriter.createElement("x");
            // Only the first three rows of the product are written; the fourth is dropped without
            // dividing by it.
            element.setTextContent(Float.toString(vector.floatValue(0, 0)));
            coordinatesElement.appendChild(element);
            element = xmlWriter.createElement("y");
            element.setTextContent(Float.toString(vector.floatValue(1, 0)));
            coordinatesElement.appendChild(element);
            element = xmlWriter.createElement("z");
            element.setTextContent(Float.toString(vector.floatValue(2, 0)));
            coordinatesElement.appendChild(element);
            
            if (exporter.hasNormals()) {
                // Normals go through transformNormal rather than the full matrix and are read at
                // the same offset as the position.
                final float[] normal = transformNormal(normals.get(i), normals.get(i + 1), normals.get(i + 2));
                element = xmlWriter.createElement("normal");
                vertexElement.appendChild(element);
                Element normalElement = xmlWriter.createElement("nx");
                normalElement.setTextContent(Float.toString(normal[0]));
                element.appendChild(normalElement);
                normalElement = xmlWriter.createElement("ny");
                normalElement.setTextContent(Float.toString(normal[1]));
                element.appendChild(normalElement);
                normalElement = xmlWriter.createElement("nz");
                normalElement.setTextContent(Float.toString(normal[2]));
                element.appendChild(normalElement);
            }
            
            i += 3;
        }
        
        // Triangle vertex numbers refer to the order in which vertex elements were appended above,
        // starting at 0.
        if (indices == null) {
            // Without indices the vertices form a triangle strip; every second triangle flips its winding
            i = vertices.remaining() / 3;
            
            // For n vertices the strip gives n - 2 triangles: with 5 vertices, j = 0, 1, 2 yields
            // (0,1,2), (1,3,2), (2,3,4); fewer than 3 vertices give none.
            for (int j = 0; j < i - 2; ++j) {
                int v1, v2, v3;
                
                if (j % 2 == 0) {
                    v1 = j;
                    v2 = j + 1;
                    v3 = j + 2;
                }
                else {
                    v1 = j;
                    v2 = j + 2;
                    v3 = j + 1;
                }
                
                volumeElement.appendChild(triangleElement(v1, v2, v3));
            }
        }
        else
            for (i = 0; i < indices.remaining(); i += 3) {
                // Each consecutive triple of indices is one triangle, written as given.
                volumeElement.appendChild(triangleElement(indices.get(i), indices.get(i + 1), indices.get(i + 2)));
            }
    }
    
    /**
     * Builds an AMF color element whose r, g, b and a children hold the values in Float.toString
     * form.
     */
    private Element colorElement(float r, float g, float b, float a) {
        Element element = xmlWriter.createElement("color");
        Element colorElement = xmlWriter.createElement("r");
        colorElement.setTextContent(Float.toString(r));
        element.appendChild(colorElement);
        colorElement = xmlWriter.createElement("g");
        colorElement.setTextContent(Float.toString(g));
        element.appendChild(colorElement);
        colorElement = xmlWriter.createElement("b");
        colorElement.setTextContent(Float.toString(b));
        element.appendChild(colorElement);
        colorElement = xmlWriter.createElement("a");
        colorElement.setTextContent(Float.toString(a));
        element.appendChild(colorElement);
        return element;
    }
    
    /**
     * Builds a triangle element whose v1, v2 and v3 children hold the vertex numbers as decimal
     * integers.
     */
    private Element triangleElement(int v1, int v2, int v3) {
        Element element = xmlWriter.createElement("triangle");
        Element v1Element = xmlWriter.createElement("v1");
        v1Element.setTextContent(Integer.toString(v1));
        element.appendChild(v1Element);
        v1Element = xmlWriter.createElement("v2");
        v1Element.setTextContent(Integer.toString(v2));
        element.appendChild(v1Element);
        v1Element = xmlWriter.createElement("v3");
        v1Element.setTextContent(Integer.toString(v3));
        element.appendChild(v1Element);
        return element;
    }
}
