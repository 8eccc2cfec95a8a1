package unnamed;

/**
 * What the launcher needs from the application it starts.
 */
public interface StartupInfo {

	/**
	 * @return the layout of the frame, toolbars and widgets, restored when the frame is first shown and saved when the
	 *         program ends
	 */
	WorkspaceSettings getWorkspaceSettings();
}
