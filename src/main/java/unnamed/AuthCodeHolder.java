package unnamed;

/**
 * A sign-in to an online service waiting for the authorisation code that the
 * service's redirect brings to the local server.
 */
public final class AuthCodeHolder {

	/** The sign-in waiting for its code, null when none is. */
	public static AuthCodeHolder current;

	private String code;

	/** Starts waiting for a code. */
	public AuthCodeHolder() {
		current = this;
	}

	/** Takes the code the redirect brought; the sign-in no longer waits. */
	public final void setCode(String code) {
		this.code = code;
		current = null;
	}
}
