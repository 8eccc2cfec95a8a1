package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Reads the loopback port a ChemDoodle program was set to listen on from the file "port.txt" in its folder in the
 * user's home (".chemdoodle" for ChemDoodle 2D, ".chemdoodle3d" for ChemDoodle 3D): "port=NUMBER", or the number
 * alone.
 */
public final class PortReader {
	private final AppInfo product;
	private int port = -1;

	public PortReader(AppInfo product) {
		this.product = product;
	}

	public final void read() {
		Path file = Paths.get(System.getProperty("user.home"), "." + this.product.getProductId().toLowerCase(), "port.txt");
		if (!Files.isRegularFile(file)) {
			return;
		}
		try {
			for (String line : Files.readAllLines(file)) {
				String value = line.substring(line.indexOf('=') + 1).trim();
				if (!line.trim().startsWith("//") && value.matches("\\d+")) {
					this.port = Integer.parseInt(value);
					return;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the port read, -1 when none was
	 */
	public final int getPort() {
		return this.port;
	}
}
