package unnamed;

/**
 * What a drag with the select tool ({@link MoleculeTool}) does.
 */
final class DragState2 {
	/** Draws a lasso or marquee to select. */
	static final int IDLE = 1;
	/** Moves the objects under the pointer or the selection. */
	static final int TRANSLATE = 2;
	/** Turns the selection about its centre. */
	static final int ROTATE = 3;
	/** Goes on with a selection. */
	static final int SELECTION = 4;
	private static final int[] STATES = {IDLE, TRANSLATE, ROTATE, SELECTION};

	private DragState2() {
	}

	/**
	 * @return all the states
	 */
	static int[] values() {
		return DragState2.STATES.clone();
	}
}
