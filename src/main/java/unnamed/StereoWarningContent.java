package unnamed;

/** Warning shown when 3D coordinates could not be generated for the stereochemistry of pasted content. */
public final class StereoWarningContent extends MessageContent {
	public StereoWarningContent() {
		super("3D Generation Failed", "3D coordinates respecting the stereochemistry of the pasted content could"
				+ " not be generated. The stereochemistry of the pasted structures may be incorrect.");
	}
}
