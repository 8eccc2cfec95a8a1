/*
 * Message of type shut_down with no payload and no reply; write and read do nothing.
 */
package unnamed;

import org.jdom2.Element;

public final class ShutDownMessage extends Message {

	public ShutDownMessage() {
		super("shut_down");
	}

	@Override
	protected final void write(org.w3c.dom.Element messageContainer) {}

	@Override
	public final Message getReply() {
		return null;
	}

	@Override
	public final void read(Element message) {}

}
