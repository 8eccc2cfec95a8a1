package unnamed;

import java.util.ArrayList;

/**
 * An error found in a line notation input: its message, its severity and the positions in the input it points at.
 */
public final class ParseError {

	private final String message;
	/** 0 for an error, higher for warnings that do not stop the reading. */
	private final int level;
	private final ArrayList positions = new ArrayList();

	public ParseError(String message, int level, int position) {
		this.message = message;
		this.level = level;
		this.positions.add(Integer.valueOf(position));
	}

	/** The positions (character indexes as {@link Integer}s) in the input. */
	public ArrayList getPositions() {
		return this.positions;
	}

	public void addPosition(int position) {
		this.positions.add(Integer.valueOf(position));
	}
}
