package unnamed;

/**
 * A panel that shows values which can change under it: {@link OwnerChangeListener} brings it up to date.
 */
public interface OwnerPanel {
	/** Shows the current values again. */
	void refresh();

	/** Lays the panel out again for what it now shows. */
	void updateLayout();
}
