package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A list of entries the user can leave out, kept as the comma separated names in a text option and edited with
 * {@link FileDialogs#openDialog(ExcludeListTarget, Workspace)}.
 */
public enum ExcludeListTarget {
	/** the chemical formats the file choosers leave out */
	FORMATS("Format Excludes List", Settings.formatExcludes);

	private final String title;
	private final IntegerPref option;

	ExcludeListTarget(String title, IntegerPref option) {
		this.title = title;
		this.option = option;
	}

	public final String getTitle() {
		return this.title;
	}

	/**
	 * @return the entries that can be left out: their names by their labels
	 */
	public final Map<String, String> getEntries() {
		Map<String, String> entries = new LinkedHashMap<>();
		for (FileFormat2 format : FileFormat2.values()) {
			if (format.isLoadable()) {
				entries.put(format.name(), format.getDescriptor().getName());
			}
		}
		return entries;
	}

	public final boolean isExcluded(String name) {
		return Arrays.asList(this.option.value.split(",")).contains(name);
	}

	public final void setExcluded(ArrayList names) {
		this.option.value = String.join(",", names);
	}
}
