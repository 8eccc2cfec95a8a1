package unnamed;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The product that is running: its name, version and vendor as shown to the user, written into files and sent to the
 * vendor's pages, and the loopback port on which it listens for other instances and companion programs.
 * {@link #current} is set by the launcher before anything else runs.
 */
public abstract class AppInfo {

	/** The product that is running. */
	public static AppInfo current;

	/** The icons of the program's windows. */
	public static final Icons icons = new Icons();

	/** The folder the program is installed in (the folder of its jar or class files). */
	public static final File INSTALL_DIR = findInstallDir();

	/**
	 * @return the name shown to the user, e.g. "ChemDoodle 3D"
	 */
	public abstract String getName();

	/**
	 * @return the version, major first, e.g. "3.0.0"
	 */
	public abstract String getVersion();

	/**
	 * @return the vendor, as licence files name it
	 */
	public abstract String getAuthor();

	/**
	 * @return the product identifier in the vendor's web addresses and resource folders
	 */
	public abstract String getProductId();

	/**
	 * @return what one document (one tab) of the product is called
	 */
	public abstract String getDocumentTypeName();

	/**
	 * @return the loopback port the product listens on unless told otherwise
	 */
	public abstract int getDefaultPort();

	private static File findInstallDir() {
		try {
			File location = new File(AppInfo.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return location.isFile() ? location.getParentFile() : location;
		} catch (URISyntaxException | SecurityException e) {
			return new File(System.getProperty("user.dir"));
		}
	}

	/**
	 * The window icons of the running product, read once from {@code materials/images/logo/PRODUCT_ID/icon_SIZE.png}.
	 */
	public static final class Icons {
		private static final int[] SIZES = { 16, 32, 48, 64, 128, 256 };

		private List<Image> images;

		/**
		 * @return the icon in each size there is a picture for
		 */
		public final synchronized List<Image> getImages() {
			if (this.images == null) {
				this.images = new ArrayList<>(SIZES.length);
				for (int size : SIZES) {
					URL url = AppInfo.class.getResource("/materials/images/logo/" + current.getProductId() + "/icon_" + size + ".png");
					if (url != null) {
						try {
							this.images.add(ImageIO.read(url));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return this.images;
		}
	}
}
