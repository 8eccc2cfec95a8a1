package unnamed;

/** Warning shown when a PDB file is optimized to JSON during the trial. */
public final class LicenseWarningContent extends MessageContent {
	public LicenseWarningContent() {
		super("License Required", "Optimizing PDB files to JSON is not available during the trial. <a href=\""
				+ WebUrls.getStoreUrl() + "\">Buy a license code</a> and activate " + AppInfo.current.getName()
				+ " to use this feature.");
	}
}
