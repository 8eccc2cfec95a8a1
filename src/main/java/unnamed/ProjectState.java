package unnamed;

/**
 * Whether the open scene was changed outside its undo history (its style sheet, text style or image size, set from
 * the preferences) since it was last saved.
 */
public final class ProjectState {
	public static boolean modified;

	private ProjectState() {
	}
}
