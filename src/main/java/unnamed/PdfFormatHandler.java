/*
 * Reads and writes PDF using OpenPDF for the document structure and PDFRenderer for drawing pages.
 * `read` loads the whole file into memory. It tries the `ChemDoodle` info-dictionary entry, then
 * scans every object stream for CDXML text. If neither yields a document, it wraps the first page
 * in a `PdfShape` sized to fit the page settings. `write` creates a page sized to the drawing
 * bounds, can add the ChemDoodle data as a header, and paints through a PDF `Graphics2D`.
 */
package unnamed;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.exceptions.UnsupportedPdfException;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.pdfview.PDFFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.vecmath.Point2f;

public final class PdfFormatHandler extends DisplayItem {
    public PdfFormatHandler() {
        super(ImageFormat.PDF);
        modified = true;
    }

    @Override
    public void read(BufferedInputStream input, String displayPath, String name) {
        try {
            // The bytes are read once because they feed `PdfReader`, the `PDFFile` fallback and
            // the shape.
            var bytes = input.readAllBytes();
            chemDocument = null;
            try (var reader = new PdfReader(bytes)) {
                var info = reader.getInfo();
                if (info.containsKey("ChemDoodle")) {
                    chemDocument = new ChemDocument();
                    var text = (String) info.get("ChemDoodle");
                    try (var source = new InputSource(text)) {
                        chemDocument.read(source);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                for (int i = 0; i <= reader.getXrefSize(); i++) {
                    var obj = reader.getPdfObject(i);
                    if (obj != null && obj.isStream()) {
                        var stream = (PRStream) obj;
                        var data = (byte[]) null;
                        try {
                            data = PdfReader.getStreamBytes(stream);
                        } catch (UnsupportedPdfException e) {
                            data = PdfReader.getStreamBytesRaw(stream);
                        }
                        var text = new String(data, "UTF-8");
                        var fileFormat = FileFormat2.detect(text);
                        if (fileFormat != null) {
                            // Only CDXML is acted on. Each CDXML stream found replaces
                            // `chemDocument`, so the last one wins over earlier streams and over
                            // the info-dictionary data.
                            switch (fileFormat) {
                                case CDXML:
                                    try (var source = new InputSource(text)) {
                                        chemDocument = fileFormat.getExporter();
                                        chemDocument.read(source);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only when nothing was found is the page shown as an image. A failed parse leaves
            // `chemDocument` non-null and skips this.
            if (chemDocument == null) {
                var pdf = new PDFFile(ByteBuffer.wrap(bytes));
                var first = pdf.getPage(0);
                var bb = first.getBBox();
                // The scale fits the page inside the view page size minus 100 and never enlarges.
                // Example: with page width 800 and a bbox width of 1400, the width ratio is
                // 700/1400 = 0.5. With page height 1000 and a bbox height of 600, the height ratio
                // is 900/600 = 1.5, capped to 1. The result is 0.5.
                var scale = Math.min(Math.min(1, (AppSettings.ViewSettings.pageWidth.value - 100) / bb.getWidth()), Math.min(1, (AppSettings.ViewSettings.pageHeight.value - 100) / bb.getHeight()));
                shape = new PdfShape(new Point2f(), new Point2f());
                shape.size().set((float) (scale * bb.getWidth()), (float) (scale * bb.getHeight()));
                shape.setLabel(displayPath);
                ((PdfShape) shape).setPage(first);
                ((PdfShape) shape).setBytes(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(BufferedOutputStream output, ArrayList atoms, ArrayList bonds, ArrayList drawables) {
        var pair = prepare(atoms, bonds, drawables);
        // The page size is the bounds size truncated to whole units.
        var document = new Document(new Rectangle((int) pair.getFirst().getWidth(), (int) pair.getFirst().getHeight()));
        try {
            var writer = PdfWriter.getInstance(document, output);
            document.open();
            if (embedChemDoodle) {
                // The key `ChemDoodle` matches the info entry that `read` checks.
                document.addHeader("ChemDoodle", buildChemDoodle(atoms, bonds, drawables));
            }
            var content = writer.getDirectContent();
            // `createGraphicsShapes` draws glyphs as paths. `createGraphics` maps AWT fonts to PDF
            // fonts through `DefaultFontMapper`.
            var g2 = textAsShapes.value ? content.createGraphicsShapes((float) pair.getFirst().getWidth(), (float) pair.getFirst().getHeight()) : content.createGraphics((float) pair.getFirst().getWidth(), (float) pair.getFirst().getHeight(), new DefaultFontMapper());
            // In absolute mode the bounds' minimum corner is moved to the page origin. Otherwise
            // the content centre lands on the page centre. Example: with bounds 200×100 centred at
            // (300,150) and scale 2, (300,150) moves to (0,0), then to (50,25), and scaling gives
            // (100,50), the page centre.
            if (absoluteScale.value) {
                g2.translate(-pair.getFirst().getMinX(), -pair.getFirst().getMinY());
            } else {
                g2.scale(pair.getSecond(), pair.getSecond());
                g2.translate(pair.getFirst().getWidth() / 2 / pair.getSecond(), pair.getFirst().getHeight() / 2 / pair.getSecond());
                g2.translate(-pair.getFirst().getCenterX(), -pair.getFirst().getCenterY());
            }
            paint(g2, pair.getFirst(), atoms, bonds, drawables);
            g2.dispose();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // `close` sits outside the try, so it runs after a `DocumentException` as well. Closing
        // the document is what completes the PDF output.
        document.close();
    }

    @Override
    public void addOptions(OptionsBuilder builder) {
    }
}
