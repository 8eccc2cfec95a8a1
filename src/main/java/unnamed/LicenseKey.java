package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;

/**
 * A licence code entered by the user, with the optional name and e-mail address of the person it is registered to.
 */
public final class LicenseKey {

	private final String name;
	private final String code;
	private final String email;

	public LicenseKey(String name, String code, String email) {
		this.name = name;
		this.code = code;
		this.email = email;
	}

	/**
	 * Activates the code for this user account: posts it to the vendor's server, which answers with the encrypted
	 * licence file and, as Last-Modified, the time the file's hash is bound to. The file is written with that time,
	 * then loaded and checked as at start-up.
	 *
	 * @throws LicenseException if the server refuses the code or the licence it sends does not pass the check
	 */
	public final void activate() throws IOException, LicenseException {
		final StringBuilder form = new StringBuilder();
		append(form, "product", AppInfo.current.getName());
		append(form, "productversion", AppInfo.current.getVersion());
		append(form, "licensecode", this.code);
		append(form, "account", HashUtil.hash(System.getProperty("user.home")));
		append(form, "name", this.name);
		append(form, "email", this.email);
		final HttpURLConnection connection = (HttpURLConnection) URI.create(WebUrls.getWebsiteUrl()).toURL().openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new LicenseException(2);
		}
		final String license = ResourceLoader.readText(connection.getInputStream());
		ResourceLoader.prepare(ActionKeys.directory);
		Files.writeString(ActionKeys.licenseFile, license, StandardCharsets.UTF_8);
		Files.setLastModifiedTime(ActionKeys.licenseFile, FileTime.fromMillis(connection.getLastModified()));
		LicenseLoader.load();
	}

	private static void append(StringBuilder form, String key, String value) {
		if (value != null) {
			form.append(form.length() == 0 ? "" : "&").append(key).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
		}
	}
}
