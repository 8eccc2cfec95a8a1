/*
 * Writes OBJ geometry and, when the MTL option is on, a sibling .mtl material library. export
 * works out the .mtl path beside the destination before the inherited export runs. writeContent
 * clears that path if the option is off, writes a header and a mtllib line, and streams meshes
 * through an ObjGeometryWriter. It then writes every collected material to the .mtl file. mtlPath
 * also acts as the switch: while it is null, addMaterial returns null and no library is written.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

public final class ObjExporter extends ModelExporter {

    private BooleanOption mtlOption;

    private final ArrayList materials = new ArrayList<>();

    private Path mtlPath;

    public ObjExporter() {
        super(ExportFormat.OBJ);
        // The option is kept in a field for writeContent and configure, and is also registered
        // with the inherited layers.
        layers.add(mtlOption = AppOptions.modelfileObjOutputMtl.copy());
    }

    @Override
    protected final void writeContent(final BufferedOutputStream out) throws IOException {
        if (!mtlOption.value) mtlPath = null;
        materials.clear();
        try (OutputStreamWriter ow = new OutputStreamWriter(out, "UTF-8");
                BufferedWriter objWriter = new BufferedWriter(ow);) {
            objWriter.write("# ");
            objWriter.write(generatorTag());
            objWriter.write("\n\n");

            if (mtlPath != null) {
                objWriter.write("mtllib ");
                // Only the file name is written, because export places the .mtl file in the same
                // directory as the OBJ file.
                objWriter.write(mtlPath.getFileName().toString());
                objWriter.write("\n\n");
            }

            writeGeometry(new ObjGeometryWriter(this, objWriter));
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        }

        // The library is written after the OBJ stream is closed, once every mesh has added its
        // material.
        if (mtlPath != null) {
            try (BufferedWriter mtlWriter = Files.newBufferedWriter(mtlPath);) {
                mtlWriter.write("# ");
                mtlWriter.write(generatorTag());
                mtlWriter.write("\n\n");

                for (final Object o : materials) {
                    final MtlMaterial m = (MtlMaterial) o;
                    m.writeTo(mtlWriter);
                }
            }
        }
    }

    /**
     * Returns an earlier equal material if one exists, so its name is reused. Otherwise the new
     * material gets index materials.size() and is stored for the .mtl file.
     */
    protected final MtlMaterial addMaterial() {
        if (mtlPath == null) {
            return null;
        }

        final MtlMaterial material = new MtlMaterial();
        material.setAmbient(color);
        material.setDiffuse(color);
        material.setSpecular(edgeColor);
        material.setShininess(shininess);
        material.setTransparency(1f - alpha);

        for (final Object o : materials) {
            final MtlMaterial m = (MtlMaterial) o;
            if (m.equals(material)) {
                return m;
            }
        }

        material.setIndex(materials.size());
        materials.add(material);

        return material;
    }

    @Override
    public final void configure(final OptionsBuilder builder) {
        builder.addSection("OBJ Options");
        builder.addOption("Also Output MTL File", new CheckBoxSetting(mtlOption, ""));
    }

    @Override
    public final void export(final Path destination, final Workspace workspace) throws IOException {
        // the output settings dialog of super.export decides whether the library is written
            final String fileName = destination.getFileName().toString();
            // resolveSibling keeps the destination's directory and replaces the file name with the
            // stripped name plus .mtl.
            mtlPath = destination.resolveSibling(ResourceLoader.stripExtension(fileName) + ".mtl");
        super.export(destination, workspace);
    }

}
