/*
 * Integer codes returned by the stereo consistency check to report its outcome.
 */
package unnamed;

public final class StereoCheckResult {

	public static final int CONSISTENT = 1;
	public static final int UNCHECKED = 2;
	public static final int MISMATCH = 3;
	public static final int MISMATCH_ALT = 4;
}
