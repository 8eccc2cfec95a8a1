/*
 * Writes the model as a UTF-8 AMF XML document. It builds an amf root in centimetre units with a
 * creation timestamp and authoring tool, lets an AmfObjectWriter add one object per mesh through
 * writeGeometry, then finishes the XmlCodec.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.time.Instant;

import org.w3c.dom.Element;

public final class AmfExporter
extends ModelExporter {
    public AmfExporter() {
        super(ExportFormat.AMF);
    }
    
    @Override
    protected final void writeContent(BufferedOutputStream stream) throws IOException {
        // Closing these writers at the end of the blocks also closes the stream passed in.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(stream, "UTF-8")) {
            try (BufferedWriter writer = new BufferedWriter(outputStreamWriter)) {
                XmlCodec xmlWriter = new XmlCodec(writer);
                Element root = xmlWriter.createElement("amf");
                root.setAttribute("unit", "cm");
                root.setAttribute("version", "1.1");
                xmlWriter.writeRoot(root);
                Element creationDate = xmlWriter.createElement("creation_date");
                // Instant.toString gives an ISO-8601 instant in UTC.
                creationDate.setTextContent(Instant.now().toString());
                Element creator = xmlWriter.createElement("authoring_tool");
                creator.setTextContent(AppInfo.current.getName() + " " + AppInfo.current.getVersion());
                root.appendChild(creationDate);
                root.appendChild(creator);
                AmfObjectWriter meshWriter = new AmfObjectWriter(this, xmlWriter, root);
                writeGeometry(meshWriter);
                xmlWriter.finish();
            }
        }
        catch (IOException e) {
            // Failures are printed and then rethrown, so the caller still gets the IOException.
            e.printStackTrace();
            throw e;
        }
    }
    
    /**
     * AMF adds no format-specific options, so its settings dialog shows only the generic ones.
     */
    @Override
    public final void configure(OptionsBuilder options) {
    }
}
