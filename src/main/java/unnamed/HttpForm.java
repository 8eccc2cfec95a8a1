package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * A web form to open in the browser: a small local HTML page that submits its fields to the vendor's page as soon as
 * it is loaded, showing a heading and a message meanwhile.
 */
public final class HttpForm {
	private final String title;
	private final String action;
	private final String heading;
	private final String message;
	private final String method;
	private HashMap parameters = new HashMap();

	/**
	 * @param method one of {@link FormConstants}
	 */
	public HttpForm(String title, String action, String heading, String message, String method) {
		this.title = title;
		this.action = action;
		this.heading = heading;
		this.message = message;
		this.method = method;
	}

	public final void setParameters(HashMap parameters) {
		this.parameters = parameters;
	}

	/**
	 * Writes the page to a temporary file.
	 *
	 * @return the URL of the page
	 */
	public final String build() {
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(escape(this.title));
		page.append("</title></head><body onload=\"document.forms[0].submit()\"><h3>").append(escape(this.heading));
		page.append("</h3><p>").append(escape(this.message)).append("</p><form method=\"").append(this.method);
		page.append("\" action=\"").append(escape(this.action)).append("\">");
		for (Map.Entry entry : (Iterable<Map.Entry>) this.parameters.entrySet()) {
			page.append("<input type=\"hidden\" name=\"").append(escape(String.valueOf(entry.getKey())));
			page.append("\" value=\"").append(escape(String.valueOf(entry.getValue()))).append("\">");
		}
		page.append("<noscript><input type=\"submit\" value=\"Continue\"></noscript></form></body></html>");
		try {
			Path file = Files.createTempFile("form", ".html");
			file.toFile().deleteOnExit();
			Files.write(file, page.toString().getBytes(StandardCharsets.UTF_8));
			return file.toUri().toString();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
