package unnamed;

/** Warning shown when chemical data is copied to the system clipboard during the trial. */
public final class UnlicensedMessage extends MessageContent {
	public UnlicensedMessage() {
		super("License Required", "During the trial, only image data types can be copied to the system clipboard. <a href=\""
				+ WebUrls.getStoreUrl() + "\">Buy a license code</a> and activate " + AppInfo.current.getName()
				+ " to copy chemical data.");
	}
}
