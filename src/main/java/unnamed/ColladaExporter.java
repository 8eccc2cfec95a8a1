/*
 * Builds a COLLADA 1.4.1 document as an XML element tree and writes it as UTF-8 to the export
 * stream. writeContent creates the root, an <asset> block, four empty library elements and a
 * visual scene node. It hands the libraries and the node to a ColladaGeometryWriter, and
 * writeGeometry feeds meshes to it. While meshes are written, addMaterial is used to share one
 * effect entry among equal material settings. The materials list is cleared at the start of each
 * write, so material ids restart at 0 for every file.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.time.Instant;
import java.util.ArrayList;

import org.w3c.dom.Element;

public final class ColladaExporter extends ModelExporter {

    /**
     * Holds the MaterialEffect objects already written in this export; an entry's position in the
     * list equals the id that addMaterial gave it.
     */
    private final ArrayList materials = new ArrayList<>();

    public ColladaExporter() {
        super(ExportFormat.DAE);
    }

    @Override
    protected final void writeContent(final BufferedOutputStream out) throws IOException {
        // Drops materials left from a previous export, so ids and duplicate checks cover only the
        // current file.
        materials.clear();
        try (final OutputStreamWriter ow = new OutputStreamWriter(out, "UTF-8");
                final BufferedWriter bw = new BufferedWriter(ow);) {

            final XmlCodec dw = new XmlCodec(bw);

            // <COLLADA>
            final Element rootElement = dw.createElement("COLLADA");
            rootElement.setAttribute("xmlns", "http://www.collada.org/2005/11/COLLADASchema");
            rootElement.setAttribute("version", "1.4.1");
            dw.writeRoot(rootElement);

            // <asset>
            final Element assetElement = dw.createElement("asset");
            rootElement.appendChild(assetElement);

            // <contributor>
            final Element contributorElement = dw.createElement("contributor");

            // <author>
            final Element authorElement = dw.createElement("author");
            authorElement.setTextContent(AppInfo.current.getName() + " User");
            contributorElement.appendChild(authorElement);

            // <authoring_tool>
            final Element authoringToolElement = dw.createElement("authoring_tool");
            authoringToolElement.setTextContent(AppInfo.current.getName() + " " + AppInfo.current.getVersion());
            contributorElement.appendChild(authoringToolElement);

            assetElement.appendChild(contributorElement);

            // <created>
            final Instant now = Instant.now();
            // One timestamp, in the ISO-8601 UTC form of Instant.toString, is used for both
            // <created> and <modified>, so the two always match.
            final String timeString = now.toString();
            final Element createdElement = dw.createElement("created");
            createdElement.setTextContent(timeString);
            assetElement.appendChild(createdElement);

            // <modified>
            final Element modifiedElement = dw.createElement("modified");
            modifiedElement.setTextContent(timeString);
            assetElement.appendChild(modifiedElement);

            // <unit>
            final Element unitElement = dw.createElement("unit");
            // One Angstrom is 1e-10 metres, so COLLADA readers interpret model coordinates as
            // Angstrom lengths.
            unitElement.setAttribute("meter", "0.0000000001");
            unitElement.setAttribute("name", "Angstrom");
            assetElement.appendChild(unitElement);

            // <up_axis>
            final Element upAxisElement = dw.createElement("up_axis");
            upAxisElement.setTextContent("Y_UP");
            assetElement.appendChild(upAxisElement);

            // <library_materials>
            final Element libraryMaterialsElement = dw.createElement("library_materials");
            rootElement.appendChild(libraryMaterialsElement);

            // <library_effects>
            final Element libraryEffectsElement = dw.createElement("library_effects");
            rootElement.appendChild(libraryEffectsElement);

            // <library_geometries>
            final Element libraryGeometriesElement = dw.createElement("library_geometries");
            rootElement.appendChild(libraryGeometriesElement);

            // <library_visual_scenes>
            final Element libraryVisualScenesElement = dw.createElement("library_visual_scenes");
            rootElement.appendChild(libraryVisualScenesElement);

            // <visual_scene>
            final Element scene = dw.createElement("visual_scene");
            scene.setAttribute("id", "chemdoodle3d_scene");
            libraryVisualScenesElement.appendChild(scene);

            // <node>
            final Element node = dw.createElement("node");
            scene.appendChild(node);

            // The geometry writer gets the three libraries and the scene node, so each mesh can
            // add its material, effect, geometry and instance to the right place in the tree.
            final ColladaGeometryWriter mw = new ColladaGeometryWriter(
                this,
                dw,
                libraryMaterialsElement,
                libraryEffectsElement,
                libraryGeometriesElement,
                node
            );

            // Must run after the libraries and node exist and before dw.finish, because the
            // geometry writer fills them in place.
            writeGeometry(mw);

            // <scene>
            final Element sceneElement = dw.createElement("scene");
            rootElement.appendChild(sceneElement);

            // <instance_visual_scene>
            final Element instanceVisualsceneElement = dw.createElement("instance_visual_scene");
            // The url fragment must match the id set on the visual_scene above; changing one
            // without the other leaves the scene reference unresolved.
            instanceVisualsceneElement.setAttribute("url", "#chemdoodle3d_scene");
            sceneElement.appendChild(instanceVisualsceneElement);

            dw.finish();
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Builds a material from the exporter's current color, edge color, shininess and alpha, with
     * transparency stored as 1 - alpha (alpha 0.75 gives 0.25). A linear search with equals
     * returns an earlier equal material, which keeps its id. Otherwise the new one gets id
     * materials.size(), e.g. 2 when two are stored, and its effect is written into the given
     * library elements.
     */
    protected final MaterialEffect addMaterial(final XmlCodec dw, final Element library,
                                                final Element libraryMaterialsElement) {
        final MaterialEffect material = new MaterialEffect();
        material.setAmbientColor(color);
        material.setDiffuseColor(color);
        material.setSpecularColor(edgeColor);
        material.setShininess(shininess);
        material.setTransparency(1f - alpha);

        for (final Object o : materials) {
            final MaterialEffect m = (MaterialEffect) o;
            if (m.equals(material)) {
                return m;
            }
        }

        material.setId(materials.size());
        materials.add(material);

        material.writeEffect(dw, library, libraryMaterialsElement);
        return material;
    }

    @Override
    public final void configure(final OptionsBuilder builder) { }

}
