/*
 * Reply to GetInformationMessage: the sender writes this application's name and version as
 * attributes, and the receiver reads them back into fields.
 */
package unnamed;

import org.jdom2.Element;

public final class SendInformationMessage extends Message {

	private String product;
	private String version;

	public SendInformationMessage() {
		super("send_information");
	}

	@Override
	protected final void write(org.w3c.dom.Element messageContainer) {
		messageContainer.setAttribute("product", AppInfo.current.getName());
		messageContainer.setAttribute("version", AppInfo.current.getVersion());
	}

	@Override
	public final Message getReply() {
		return null;
	}

	@Override
	public final void read(Element message) {
		// JDOM returns null for a missing attribute, so that field is then null.
		this.product = message.getAttributeValue("product");
		this.version = message.getAttributeValue("version");
	}

	public final String getProduct() {
		return this.product;
	}

}
