package unnamed;

/** Warning shown when stereochemistry was changed while generating 3D coordinates for loaded structures. */
public final class PartialLoadWarning extends MessageContent {
	public PartialLoadWarning() {
		super("Stereochemistry Not Preserved", "The stereochemistry of some of the loaded structures could not be"
				+ " preserved while generating their 3D coordinates. Please check the structures.");
	}
}
