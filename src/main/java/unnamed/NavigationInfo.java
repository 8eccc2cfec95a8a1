package unnamed;

import java.util.ArrayList;

/**
 * A NavigationInfo node. The {@link #type} field sets the type of
 * interaction.
 * 
 */
public final class NavigationInfo extends VrmlNode {
	/** The default type. */
	private static String defaultType = "EXAMINE";

	/** The type. */
	private String type = NavigationInfo.defaultType;

	public NavigationInfo() {
		super("NavigationInfo");
	}

	/** {@inheritDoc} */
	@Override
	protected final void writeFields(final ArrayList target) {
		// If the type is set add it
		if (this.type != null) {
			// type starts as EXAMINE and this class never sets it, so it is always written.
			target.add(new VrmlField("type", VrmlFieldType.STRING, this.type));
		}
	}
}
