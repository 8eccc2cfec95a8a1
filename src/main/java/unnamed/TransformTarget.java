package unnamed;

/**
 * What a menu action works on: everything in the scene, the selection, or the item in focus (the atom or object
 * under the pointer when the context menu opened).
 */
public final class TransformTarget {
	public static final int ALL = 0;
	public static final int SELECTION = 1;
	public static final int FOCUSED = 2;

	private TransformTarget() {
	}
}
