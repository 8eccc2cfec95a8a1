/*
 * Sends 2D chemical content to another local process. write exports the stored items and flags as
 * text through the shared converter, and read parses that text and adds its molecules and objects
 * to the current document's model; there is no reply.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.jdom2.Element;

public final class Insert2DContentMessage extends Message {

	private static final ChemDocument converter = new ChemDocument();

	/**
	 * The constructor copies the caller's lists into these, so later changes to those lists don't
	 * alter what is written.
	 */
	private final ArrayList<Object> items = new ArrayList<>();
	private final ArrayList<Bond4> flags = new ArrayList<>();

	public Insert2DContentMessage(ArrayList<?> items, ArrayList<Bond4> flags) {
		super("insert_2d_content");
		this.items.addAll(items);
		this.flags.addAll(flags);
	}

	@Override
	protected final void write(org.w3c.dom.Element messageContainer) {
		try (StringWriter writer = new StringWriter(); BufferedWriter cwriter = new BufferedWriter(writer)) {
			converter.write(cwriter, "", this.items, this.flags, new ExportOptions(), null);
			messageContainer.setTextContent(writer.toString());
		} catch (IOException | FormatException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final Message getReply() {
		return null;
	}

	@Override
	public final void read(Element message) {
		try (InputSource in = new InputSource(message.getText())) {
			converter.read(in);
			final Document2 document = Document2.getInstance();
			// Reached only if parsing succeeded; on any exception, the trace is printed and
			// nothing is added.
			document.getModel().addMolecules(converter.getMolecules(), converter.getObjects());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
