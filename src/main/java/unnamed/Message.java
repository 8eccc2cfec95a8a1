/*
 * Base of the local messages. Each subclass has a type string, writes its payload into a DOM
 * element, reads it back from a JDOM element and may supply a reply. registry holds one prototype
 * per type; receivers find it by the type attribute and call read on that shared instance.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import org.jdom2.Element;

public abstract class Message {

	/**
	 * Keyed by type, so registering a second message with the same type replaces the first.
	 */
	public static final HashMap<String, Message> registry = new HashMap<>();

	static {
		register(new GetInformationMessage());
		register(new SendInformationMessage());
		register(new ShutDownMessage());
		register(new ForwardArgumentsMessage(null));
		register(new QuickLookMessage());
		register(new QuickLookReplyMessage(null));
		register(new Insert2DContentMessage(EmptyLists.EMPTY, EmptyLists.EMPTY));
		register(new BindScene3DMessage(null, false));
	}

	private static void register(Message message) {
		registry.put(message.type, message);
	}

	public abstract Message getReply();

	private final String type;
	private String cachedXml;

	public Message(String type) {
		super();
		this.type = type;
	}

	public abstract void read(Element message);

	/**
	 * Builds an ichemlabs_message root with the type attribute and a message child, the layout
	 * receivers parse. writer is read only after the try closes the buffer, which flushes its
	 * output into writer; on error, the trace is printed and any text written so far is returned.
	 */
	public final String toXml() {
		String cached = this.cachedXml;
		final StringWriter writer = new StringWriter();
		try (BufferedWriter buffer = new BufferedWriter(writer)) {
			final XmlCodec document = new XmlCodec(buffer);
			final org.w3c.dom.Element container = document.createRoot("ichemlabs_message");
			container.setAttribute("type", this.type);
			container.setAttribute("reply", "true");
			final org.w3c.dom.Element message = document.createElement("message");
			this.write(message);
			container.appendChild(message);
			document.finish();
		} catch (ClassCastException | IOException eee) {
			eee.printStackTrace();
		}
		return writer.toString();
	}

	protected abstract void write(org.w3c.dom.Element messageContainer);

}
