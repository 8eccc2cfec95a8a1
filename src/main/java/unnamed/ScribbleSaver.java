/*
 * Writes the model's strokes through the exporter of the chosen file format and turns format and
 * export failures into IOException, so callers handle a single exception type.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

public final class ScribbleSaver extends SaverBase {
    private final ScribbleApp context;

    public ScribbleSaver(final ScribbleApp context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void writeStructure(final FileFormat2 format, final BufferedWriter writer, final String name, final ExportOptions exportOptions) throws IOException {
        try {
            // A shallow copy of the stroke list goes to the exporter, so the export cannot change
            // which strokes the model holds.
            format.getExporter().write(writer, name, EmptyLists.EMPTY, new ArrayList(this.context.getModel().getStrokes()), exportOptions, null);
        }
        catch (FormatException | ExportException ex) {
            // The original exception is kept as the cause.
            throw new IOException(ex);
        }
    }
}
