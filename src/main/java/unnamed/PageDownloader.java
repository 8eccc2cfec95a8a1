package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Downloads the text of a web page or file.
 */
public final class PageDownloader {

	private PageDownloader() {
	}

	/**
	 * Returns the text at the address, following redirects.
	 *
	 * @param charset the name of the encoding of the text, null for UTF-8
	 * @throws IOException if the address cannot be read or the server answers with an error
	 */
	public static String download(String address, String charset) throws IOException {
		URLConnection connection = URI.create(address).toURL().openConnection();
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).setInstanceFollowRedirects(true);
			int code = ((HttpURLConnection) connection).getResponseCode();
			if (code >= 400) {
				throw new IOException("HTTP " + code + " for " + address);
			}
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset));
		}
	}
}
