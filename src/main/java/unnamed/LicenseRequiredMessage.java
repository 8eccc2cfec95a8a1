package unnamed;

/** Warning shown when Save is used during the trial. */
public final class LicenseRequiredMessage extends MessageContent {
	public LicenseRequiredMessage() {
		super("License Required", "Saving to a file is not available during the trial. <a href=\"" + WebUrls.getStoreUrl()
				+ "\">Buy a license code</a> and activate " + AppInfo.current.getName() + " to save your work.");
	}
}
