package unnamed;

import java.util.ArrayList;

/**
 * WorldInfo node.
 */
public final class WorldInfoItem extends VrmlNode {
	/** The title. */
	private String name;
	/** The info entries. */
	private final ArrayList entries;

	/**
	 * Constructs a WorldInfo node.
	 */
	public WorldInfoItem() {
		super("WorldInfo");
		entries = new ArrayList();
	}

	@Override
	protected final void writeFields(ArrayList fields) {
		String title = this.name;
		// With no entries, the info field is left out entirely.
		if (!entries.isEmpty()) {
			fields.add(new VrmlField("info", VrmlFieldType.STRING, entries.toArray()));
		}
	}

	/**
	 * Adds an info entry.
	 */
	public final void addEntry(String entry) {
		entries.add(entry);
	}
}
