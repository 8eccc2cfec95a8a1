/*
 * Payload-free request whose reply is a new SendInformationMessage carrying this application's
 * name and version.
 */
package unnamed;

import org.jdom2.Element;

public final class GetInformationMessage extends Message {

	public GetInformationMessage() {
		super("get_information");
	}

	@Override
	protected final void write(org.w3c.dom.Element messageContainer) {}

	@Override
	public final Message getReply() {
		return new SendInformationMessage();
	}

	@Override
	public final void read(Element message) {}

}
