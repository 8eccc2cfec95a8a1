package unnamed;

/**
 * What an {@link ActivationDialog} is opened for; gives the dialog's title and button its verb.
 */
public enum ActivationMode {
	ACTIVATE("Activate");

	private final String label;

	ActivationMode(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return this.label;
	}
}
