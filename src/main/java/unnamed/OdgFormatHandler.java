/*
 * Handles the ODG format. `save` builds a full OpenDocument zip package: it renders the drawing to
 * an in-memory XML string through `OdgCanvas`, then adds the content, mimetype, manifest, meta and
 * optional ChemDoodle entries. `read` looks only for the `ChemDoodle.icl` entry inside such a
 * package and parses it. `write` sends the rendered content XML straight to the stream, with no
 * zip container.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class OdgFormatHandler extends DisplayItem {
    public OdgFormatHandler() {
        super(ImageFormat.ODG);
    }

    @Override
    public void save(Path path, ArrayList atoms, ArrayList bonds, ArrayList drawables) throws IOException {
        // When the `saveImages` setting is on, the user confirms export options first. Cancelling
        // returns before the file is created.
        if (Settings.saveImages.value) {
            var dialog = new ExportOptionsDialog(Workspace.getInstance(), this, false, ExportSettings.getBounds(atoms, bonds, drawables, true));
            dialog.setVisible(true);
            if (!dialog.isConfirmed()) {
                return;
            }
        }
        try (var out = new BufferedOutputStream(Files.newOutputStream(path))) {
            try (var zip = new ZipOutputStream(out)) {
                var crc = new CRC32();
                zip.setLevel(6);
                // The XML is built in memory because each zip entry is written whole from a byte
                // array by `writeEntry`.
                var xmlBuffer = new StringWriter();
                // Closing `xmlWriter` at the end of this block flushes its buffer into
                // `xmlBuffer`, so `toString()` below sees the complete XML.
                try (var xmlWriter = new BufferedWriter(xmlBuffer)) {
                    var pair = prepare(atoms, bonds, drawables);
                    var graphics = (ChemGraphics) new OdgCanvas(xmlWriter, (Rectangle2D) pair.getFirst());
                    graphics.start();
                    var g2 = (Graphics2D) graphics.getGraphics();
                    if (!absoluteScale.value) {
                        g2.translate(pair.getFirst().getCenterX(), pair.getFirst().getCenterY());
                        g2.scale(pair.getSecond(), pair.getSecond());
                        g2.translate(-pair.getFirst().getCenterX(), -pair.getFirst().getCenterY());
                    }
                    paint(g2, pair.getFirst(), atoms, bonds, drawables);
                    g2.dispose();
                    graphics.finish();
                }
                ResourceLoader.writeEntry(zip, crc, "content.xml", xmlBuffer.toString().getBytes(StandardCharsets.UTF_8));
                ResourceLoader.writeEntry(zip, crc, "mimetype", "application/vnd.oasis.opendocument.graphics".getBytes(StandardCharsets.UTF_8));
                ResourceLoader.writeEntry(zip, crc, "META-INF/manifest.xml", OdgCanvas.manifest().getBytes(StandardCharsets.UTF_8));
                ResourceLoader.writeEntry(zip, crc, "meta.xml", OdgCanvas.meta().getBytes(StandardCharsets.UTF_8));
                // This entry is the one `read` searches for when reopening the file.
                if (embedChemDoodle) {
                    ResourceLoader.writeEntry(zip, crc, "ChemDoodle.icl", buildChemDoodle(atoms, bonds, drawables).getBytes(StandardCharsets.UTF_8));
                }
                zip.finish();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void read(BufferedInputStream input, String displayPath, String name) {
        chemDocument = null;
        // The flag, not `chemDocument`, decides the exception. A file with the entry counts as
        // opened even if parsing it fails.
        var opened = false;
        try (var zip = new ZipInputStream(input)) {
            var entry = (ZipEntry) null;
            while ((entry = zip.getNextEntry()) != null) {
                if ("ChemDoodle.icl".equals(entry.getName())) {
                    opened = true;
                    chemDocument = new ChemDocument();
                    try (var source = new InputSource(zip, false)) {
                        chemDocument.read(source);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the first `ChemDoodle.icl` entry is read.
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!opened) {
            throw new UnsupportedFormatException(name);
        }
    }

    @Override
    public void write(BufferedOutputStream output, ArrayList atoms, ArrayList bonds, ArrayList drawables) {
        // The output is only the UTF-8 content XML; it is not the packaged ODG that `save`
        // produces.
        try (var buffered = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"))) {
            var pair = prepare(atoms, bonds, drawables);
            var graphics = (ChemGraphics) new OdgCanvas(buffered, (Rectangle2D) pair.getFirst());
            graphics.start();
            var g2 = (Graphics2D) graphics.getGraphics();
            if (!absoluteScale.value) {
                g2.translate(pair.getFirst().getCenterX(), pair.getFirst().getCenterY());
                g2.scale(pair.getSecond(), pair.getSecond());
                g2.translate(-pair.getFirst().getCenterX(), -pair.getFirst().getCenterY());
            }
            paint(g2, pair.getFirst(), atoms, bonds, drawables);
            g2.dispose();
            graphics.finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addOptions(OptionsBuilder builder) {
    }
}
