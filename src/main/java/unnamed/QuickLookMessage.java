/*
 * Request carrying one input attribute: read stores it and getReply wraps it in a
 * QuickLookReplyMessage, while write adds nothing.
 */
package unnamed;

import org.jdom2.Element;

public final class QuickLookMessage extends Message {

	private String input;

	public QuickLookMessage() {
		super("quicklook");
	}

	@Override
	protected final void write(org.w3c.dom.Element messageContainer) {}

	@Override
	public final Message getReply() {
		return new QuickLookReplyMessage(this.input);
	}

	@Override
	public final void read(Element message) {
		this.input = message.getAttributeValue("input");
	}

}
