package unnamed;

import java.util.ArrayList;
import java.util.StringJoiner;

/**
 * Thrown when a format reader or writer is called without its input or with missing arguments.
 */
public class FormatException extends Exception {

	public FormatException() {
		super("No input to read.");
	}

	/**
	 * Names the missing arguments of a write call.
	 */
	public FormatException(Object output, String title, ArrayList molecules, ArrayList shapes, ExportOptions options) {
		super(missing(output, title, molecules, shapes, options));
	}

	private static String missing(Object output, String title, ArrayList molecules, ArrayList shapes, ExportOptions options) {
		final StringJoiner names = new StringJoiner(", ", "Missing write arguments: ", "");
		if (output == null) names.add("output");
		if (title == null) names.add("title");
		if (molecules == null) names.add("molecules");
		if (shapes == null) names.add("shapes");
		if (options == null) names.add("options");
		return names.toString();
	}
}
