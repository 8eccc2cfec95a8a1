package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.jdom2.Element;

/**
 * The answer to a quick look request: the running program renders the file
 * the request named to a PNG picture beside it and answers where it is, with
 * the messages of the rendering.
 */
public final class QuickLookReplyMessage extends Message {

	private final String input;
	private String output;
	private String log;

	public QuickLookReplyMessage(String input) {
		super("quicklook_reply");
		this.input = input;
	}

	@Override
	protected final void write(org.w3c.dom.Element messageContainer) {
		ByteArrayOutputStream messages = new ByteArrayOutputStream();
		String picture = this.input + ".png";
		HashMap parameters = new HashMap();
		parameters.put("i", this.input);
		parameters.put("o", picture);
		parameters.put("f", "png");
		CliCommand command = new FileToImageCommand();
		command.setOutput(new PrintStream(messages, true, StandardCharsets.UTF_8));
		command.execute(parameters);
		messageContainer.setAttribute("input", this.input);
		messageContainer.setAttribute("output", picture);
		messageContainer.setTextContent(messages.toString(StandardCharsets.UTF_8));
	}

	@Override
	public final Message getReply() {
		return null;
	}

	@Override
	public final void read(Element message) {
		this.output = message.getAttributeValue("output");
		this.log = message.getText();
	}
}
