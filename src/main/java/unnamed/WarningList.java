package unnamed;

import java.util.ArrayList;

/** The warnings collected while reading a file, shown together as one message. */
public final class WarningList extends MessageContent {
	private final ArrayList<String> warnings = new ArrayList<>();

	public WarningList() {
		super("File Warnings", null);
	}

	public final int size() {
		return this.warnings.size();
	}

	public final void clear() {
		this.warnings.clear();
	}

	@Override
	public final String getMessage() {
		return "The following issues were found while reading the file:<br><br>" + String.join("<br>", this.warnings);
	}
}
