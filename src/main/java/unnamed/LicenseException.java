package unnamed;

/**
 * Failure of the licence check or of an activation; the code tells which.
 */
public final class LicenseException extends Exception {

	public LicenseException(int code) {
		super(switch (code) {
			case 1 -> "The license has expired";
			case 2 -> "The license code was not accepted by the activation server";
			case 5 -> "The license check has been altered";
			case 6 -> "The license is not valid for this institution";
			default -> "No valid license file was found";
		});
	}
}
