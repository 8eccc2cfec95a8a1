package unnamed;

/** Error shown when a downloaded PDB entry cannot be read into the scene. */
public final class ImportFailedMessage extends MessageContent {
	public ImportFailedMessage() {
		super("PDB Import Failure", "The downloaded PDB entry could not be read.");
	}
}
