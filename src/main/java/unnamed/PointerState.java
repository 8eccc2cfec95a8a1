package unnamed;

/**
 * Where the pointer of a 2D document was last released.
 */
public final class PointerState {
	/** the atom or graphic the mouse button was last released on, or null */
	public Annotated target;
}
