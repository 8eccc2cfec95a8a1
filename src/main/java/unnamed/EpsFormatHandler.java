/*
 * Reads a ChemDoodle document from an EPS header comment, and writes drawings as EPS. `read` scans
 * lines until a `%%ChemDoodle: ` line, which it unescapes and parses. It gives up at
 * `%%EndComments`, so only the header comment block is searched. `write` drives a
 * `PostScriptWriter`. It can attach the ChemDoodle data as metadata, and it applies the
 * chemnum-tag options to the PostScript graphics before painting.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public final class EpsFormatHandler extends DisplayItem {
    /**
     * Both option objects are added to the inherited `options` list in the constructor. `write`
     * reads their values when configuring the PostScript graphics.
     */
    private final BooleanOption preserveTags;
    private final IntegerPref chemnumTag;

    public EpsFormatHandler() {
        super(ImageFormat.EPS);
        modified = true;
        options.add(preserveTags = Settings.preserveChemnumTags.copy());
        options.add(chemnumTag = Settings.chemnumTag.copy());
    }

    @Override
    public void read(BufferedInputStream input, String displayPath, String name) {
        chemDocument = null;
        try (var reader = new BufferedReader(new InputStreamReader(input))) {
            var line = (String) null;
            while ((line = reader.readLine()) != null) {
                // The prefix `%%ChemDoodle: ` is 14 characters, hence `substring(14)`. The payload
                // sits on one comment line, so the literal `\n` escapes are turned back into
                // newlines before parsing.
                if (line.startsWith("%%ChemDoodle: ")) {
                    chemDocument = new ChemDocument();
                    try (var source = new InputSource(line.substring(14).replace("\\n", "\n"))) {
                        chemDocument.read(source);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the first ChemDoodle line is used. A parse error still leaves
                    // `chemDocument` non-null, so no exception is thrown below.
                    break;
                } else if (line.startsWith("%%EndComments")) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (chemDocument == null) {
            throw new UnsupportedFormatException(name);
        }
    }

    @Override
    public void write(BufferedOutputStream output, ArrayList atoms, ArrayList bonds, ArrayList drawables) {
        // The stream is written as ISO-8859-1, one byte per character.
        try (var writer = new BufferedWriter(new OutputStreamWriter(output, "ISO-8859-1"))) {
            var pair = prepare(atoms, bonds, drawables);
            var psCanvas = new PostScriptWriter(writer, (Rectangle2D) pair.getFirst());
            var graphics = (ChemGraphics) psCanvas;
            psCanvas.setTextAsShapes(textAsShapes.value);
            // The metadata is put before `start()` under the key `ChemDoodle`, the same name that
            // `read` looks for as a header line.
            if (embedChemDoodle) {
                graphics.getMetadata().put("ChemDoodle", buildChemDoodle(atoms, bonds, drawables));
            }
            graphics.start();
            var g2 = (PostScriptGraphics) graphics.getGraphics();
            // With filtering on, labels of the form `<tag>n` stay as text even when text is
            // rendered as shapes, as the option description says.
            g2.setFilterEnabled(preserveTags.value);
            g2.setTempPrefix(chemnumTag.value);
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
        builder.addSection("EPS Options");
        builder.addOption("Preserve chemnum Tags", new CheckBoxSetting(preserveTags, ""));
        builder.addOption("chemnum Tag", new SpinnerOption(chemnumTag, 10));
        builder.addDescription("The LaTeX package <em>chemnum</em> looks for label values of the form \"&lt;tag>n\", where &lt;tag> is typically \"TMP\" and n is a positive integer, for automatic replacement in output documents. If enabled, labels containing \"&lt;tag>n\" will be preserved in EPS output as text, even if the <strong>Render Text as Shapes</strong> option is enabled.");
    }
}
