package unnamed;

import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads the default style file (written by "Save as Default" in the styles window) into the scene style.
 */
public final class StyleLoader {
	private final Workspace workspace;

	public StyleLoader(Workspace workspace) {
		this.workspace = workspace;
	}

	public final void load() {
		try {
			StyleUtils.apply(Settings2.instance, Files.readString(ActionKeys.defaultStyleFile));
		} catch (IOException e) {
			new MessageDialog(MessageType.ERROR, new MessageContent("Default Style", "The default style could not be read: " + e.getMessage()),
					this.workspace.getWindow().getFrame(), null).show();
		}
	}
}
