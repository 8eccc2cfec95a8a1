package unnamed;

/**
 * Session preferences read when a menu opens: whether the Molecule menu shows its {@link StartupPrompt} when it is
 * opened with a selection. Off unless a session turns it on.
 */
final class Preferences {

	static final Preferences instance = new Preferences();

	boolean enabled;

	private Preferences() {
	}
}
