package unnamed;

/**
 * An argument of the command line the program was started with.
 */
public final class LaunchArgument {

	private final String value;

	public LaunchArgument(String value) {
		this.value = value;
	}
}
