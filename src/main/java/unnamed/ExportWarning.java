package unnamed;

/**
 * A problem a reader met and read past instead of failing: named by the exception that reported it, with its message.
 */
public final class ExportWarning {

	private final String name;
	private final String message;

	public ExportWarning(Exception cause) {
		this.name = cause.getClass().getSimpleName();
		this.message = cause.getMessage();
	}

	/** The simple class name of the exception that reported the problem. */
	public final String getName() {
		return this.name;
	}

	@Override
	public final String toString() {
		return this.name + ": " + this.message;
	}
}
