package unnamed;

import java.nio.file.Path;

/** Error shown when an autosaved scene cannot be restored; the autosave file is set aside. */
public final class AutosaveErrorMessage extends MessageContent {
	public AutosaveErrorMessage(Path path) {
		super("Autosave Recovery Failed", "The autosaved file <em>" + path.getFileName()
				+ "</em> could not be restored and has been set aside as a corrupted file.");
	}
}
