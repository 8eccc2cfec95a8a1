/*
 * Reads an EMF file by finding chemistry data embedded in its records, and writes a drawing out as
 * EMF. `read` decodes each record as UTF-8 text. An ICL XML record ends the scan at once.
 * Otherwise, records with CDX or SKC markers are stripped and joined into one buffer, and the
 * first of those formats seen decides the format for the rest. The chosen format's exporter then
 * parses the result. `write` gets bounds and a scale from `prepare`, paints onto an `EmfCanvas`,
 * and finishes it.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class EmfFormatHandler extends DisplayItem {
    public EmfFormatHandler() {
        super(ImageFormat.EMF);
    }

    @Override
    public void read(BufferedInputStream input, String displayPath, String name) {
        chemDocument = null;
        try (input) {
            var records = EmfCanvas.readRecords(input);
            var format = (FileFormat2) null;
            var icxml = (String) null;
            var recordOut = (ByteArrayOutputStream) null;
            for (var record : records) {
                var text = new String(record, "UTF-8");
                // The record is cut just after its last `</d>`; the +4 keeps the four-character
                // closing tag. Breaking here gives ICL precedence over any CDX or SKC records
                // already buffered.
                if (text.contains("format=\"s:icxml\"")) {
                    format = FileFormat2.ICL;
                    icxml = text.substring(0, text.lastIndexOf("</d>") + 4);
                    break;
                } else if (text.contains("CDIF") && (format == null || format == FileFormat2.CDX)) {
                    format = FileFormat2.CDX;
                    if (recordOut == null) {
                        recordOut = new ByteArrayOutputStream();
                    }
                    recordOut.write(ChemDocReader.stripMarkers(record, true));
                } else if (text.contains(FileFormat2.SKC.getMarkers()[0]) && !text.contains("ACD/ChemSketch") && (format == null || format == FileFormat2.SKC)) {
                    format = FileFormat2.SKC;
                    if (recordOut == null) {
                        recordOut = new ByteArrayOutputStream();
                    }
                    recordOut.write(ChemDocReader.stripEmbedMarkers(record, true));
                }
            }
            if (format != null) {
                chemDocument = format.getExporter();
                InputSource source;
                // A null `icxml` means the CDX or SKC branch chose the format, and that branch
                // always created `recordOut`, so `toByteArray` is not called on null.
                if (icxml == null) {
                    source = new InputSource(recordOut.toByteArray());
                } else {
                    source = new InputSource(icxml);
                }
                // In the ICL case `recordOut` is null. try-with-resources skips closing a null
                // resource.
                try (source; var recordBytes = recordOut) {
                    chemDocument.read(source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached with null only when no record matched or an `IOException` happened before an
        // exporter was assigned.
        if (chemDocument == null) {
            throw new UnsupportedFormatException(name);
        }
    }

    @Override
    public void write(BufferedOutputStream output, ArrayList atoms, ArrayList bonds, ArrayList drawables) {
        try (output) {
            var pair = prepare(atoms, bonds, drawables);
            var graphics = (ChemGraphics) new EmfCanvas(output, (Rectangle2D) pair.getFirst());
            graphics.start();
            var g2 = (Graphics2D) graphics.getGraphics();
            // Translate, scale, translate back scales about the bounds centre, so the centre stays
            // put. With centre (100,50) and scale 2, the point (110,50) moves to (120,50).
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
