package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds addresses of the vendor's web application, where structure searches are forwarded to their providers.
 */
public final class UrlBuilder {

	private UrlBuilder() {
	}

	/**
	 * @param path the path of the service, starting and ending with "/"
	 * @param value the value appended to the path, URL-encoded
	 */
	public static String build(String path, String value) {
		return WebUrls.getWebAppUrl() + path.substring(1) + URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
