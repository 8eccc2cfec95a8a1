/*
 * Passes command-line arguments to another local process: write joins them with newlines, and read
 * splits the text back and applies it to the shared command-line handler.
 */
package unnamed;

import java.util.StringTokenizer;

import org.jdom2.Element;

public final class ForwardArgumentsMessage extends Message {

	/**
	 * Null in the registry prototype; read replaces it with the received arguments.
	 */
	private String[] arguments;

	public ForwardArgumentsMessage(String[] arguments) {
		super("forward_arguments");
		this.arguments = arguments;
	}

	@Override
	protected final void write(org.w3c.dom.Element container) {
		final StringBuilder joined = new StringBuilder();
		for (final String a : arguments) {
			if (joined.length() > 0) {
				joined.append("\n");
			}
			joined.append(a);
		}
		container.setTextContent(joined.toString());
	}

	@Override
	public final Message getReply() {
		return null;
	}

	@Override
	public final void read(Element message) {
		// StringTokenizer skips empty tokens, so "a\n\nb" yields two arguments; an argument
		// containing a newline arrives split in two.
		final StringTokenizer tokenizer = new StringTokenizer(message.getText(), "\n");
		arguments = new String[tokenizer.countTokens()];
		for (int i = 0; i < arguments.length; i++) {
			arguments[i] = tokenizer.nextToken();
		}
		AppFlags.commandLine.apply(arguments);
	}

}
