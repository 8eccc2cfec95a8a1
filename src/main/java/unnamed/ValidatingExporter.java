package unnamed;

import java.util.ArrayList;

/**
 * A format that checks what it reads and writes (the line notations): it
 * keeps a {@link ValidationMessage} for each problem found, and in strict mode
 * refuses input that does not follow the notation.
 */
public abstract class ValidatingExporter extends Exporter {

	protected final ArrayList messages = new ArrayList();
	protected boolean strict = true;

	protected ValidatingExporter(FileFormat2 format) {
		super(format);
	}

	/** The problems found by the last read or write. */
	public final ArrayList getMessages() {
		return this.messages;
	}

	/** Whether input that does not follow the notation is refused rather than read as far as it goes. */
	public final void setStrict(boolean strict) {
		this.strict = strict;
	}
}
