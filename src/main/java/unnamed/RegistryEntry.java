package unnamed;

/**
 * A value the program keeps in the Windows registry: the key it is under,
 * the section (hive) of the key, its name and data.
 */
public final class RegistryEntry {

	private final String section;
	private final String key;
	private final String valueName;
	private final String value;

	public RegistryEntry(String section, String key, String valueName, String value) {
		this.section = section;
		this.key = key;
		this.valueName = valueName;
		this.value = value;
	}

	/** The full path of the key, with its section. */
	public final String getPath() {
		return this.section + "\\" + this.key;
	}

	public final String getValueName() {
		return this.valueName;
	}

	/** A row under the columns Section, Key, Value Name and Value of the registry dialog. */
	@Override
	public final String toString() {
		return "<html><table width=\"630px\"><tr><td width=\"20%\">" + this.section + "</td><td width=\"20%\"><center>" + this.key
				+ "</center></td><td width=\"20%\" ALIGN=RIGHT>" + this.valueName + "</td><td width=\"40%\" ALIGN=RIGHT>" + this.value
				+ "</td></tr></table></html>";
	}
}
