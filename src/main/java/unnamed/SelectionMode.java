package unnamed;

/**
 * How the select tool ({@link MoleculeTool}) picks objects by dragging over empty space.
 */
public enum SelectionMode {
	/** Objects inside a free-hand outline. */
	LASSO,
	/** Objects inside a rectangle. */
	RECT_MARQUEE,
	/** Whole shapes: a click does not clear the selection. */
	SHAPES
}
