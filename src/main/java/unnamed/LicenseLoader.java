/*
 * Checks the license file and, if it passes, publishes its fields as static state that other code
 * reads; LicenseType.fromCode reads electronConfiguration. load runs in order: cipher and
 * integrity setup, existence and emptiness checks, decryption, XML parsing, an author match, a
 * hash check over the elementHash and the file's modified time, and finally an expiry check. Each
 * failed check throws a LicenseException, most of them through fail.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;

import lombok.SneakyThrows;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.XMLReaders;

public final class LicenseLoader {

	private static String title;
	public static String elementHash;
	/**
	 * The default of "0" is an epoch-millisecond expiry that is already in the past, until a
	 * license sets a real value.
	 */
	public static String expiryTime = "0";
	public static boolean hydrogenEnabled = true;
	public static int electronConfiguration = 0;
	public static String expiryTimestamp;
	public static String institution = "";
	private static String author;

	@SneakyThrows
	public static void load() {
		LicenseCipher.initialize();
		IntegrityCheck.verify();

		if(!Files.exists(ActionKeys.licenseFile)) {
			fail();
		}

		try {
			String fileData = ResourceLoader.readText(ActionKeys.licenseFile);
			// Only spaces are removed before the length test, so a file holding nothing but spaces
			// counts as empty, while one holding newlines does not.
			if(fileData.replace(" ", "").length() == 0) {
				fail();
			}
			
			String block = LicenseCipher.instance.decrypt(fileData);
			if(block == null || block.length() == 0) {
				fail();
			}
			
			try(BufferedReader reader = new BufferedReader(new StringReader(block))) {
				SAXBuilder builder = new SAXBuilder(XMLReaders.NONVALIDATING);
				// External general and parameter entities are switched off, so parsing the
				// decrypted block does not load outside resources.
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document document = builder.build(reader);
				Element root = document.getRootElement();

				title = root.getChild("title").getAttributeValue("value");
				author = root.getChild("author").getAttributeValue("value");

				elementHash = root.getChild("elementHash").getAttributeValue("value");
				// Any hydrogen attribute on elementHash turns hydrogenEnabled off; its value is
				// not read.
				hydrogenEnabled = root.getChild("elementHash").getAttribute("hydrogen") == null;

				electronConfiguration = root.getChild("electronConfiguration").getAttribute("value").getIntValue();
				expiryTime = root.getChild("isotopeHalfLife").getAttributeValue("value");

				// The institution element is optional. When present, it must match the static
				// institution field after InstitutionLookup.load, ignoring case, or code 6 is
				// thrown.
				if(root.getChild("institutionOfDiscovery") != null) {
					InstitutionLookup.load();
					String licenseInstitution = root.getChild("institutionOfDiscovery").getAttributeValue("value");
					if(!institution.equalsIgnoreCase(licenseInstitution)) {
						throw new LicenseException(6);
					}
				}
			}
		} catch (JDOMException | IOException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
			fail();
		}

		if(title == null || elementHash == null || expiryTime == null) {
			fail();
		}

		if(!AppInfo.current.getAuthor().equals(author)) {
			fail();
		}

		long modified = -1;
		try {
			modified = Files.getLastModifiedTime(ActionKeys.licenseFile).toMillis();
		} catch(IOException e) {
			fail();
		}

		// elementHash needs at least six characters. For elementHash "abcdefgh" and a modified
		// time of 1700, the hashed input is "abcdef1700gh" followed by the debug suffix. It must
		// hash to the license's title.
		String lic = HashUtil.hash(elementHash.substring(0, 6) + Long.toString(modified) + elementHash.substring(6) + DebugFlags.hashSuffix);
		// expiryTimestamp is set to the file's modified time before the title comparison runs.
		expiryTimestamp = Long.toString(modified);
		if(!title.equals(lic)) {
			fail();
		}

		// The local variable shadows the static field. expiryTime must parse as epoch milliseconds
		// and is compared with the current clock.
		long expiryTimestamp = Long.parseLong(expiryTime);
		long currentTimestamp = System.currentTimeMillis();
		if(currentTimestamp > expiryTimestamp) {
			throw new LicenseException(1);
		}
	}

	/**
	 * Always throws: code 4 when the marker file exists, otherwise code 0.
	 */
	private static void fail() throws LicenseException {
		if(Files.exists(ActionKeys.licenseMarkerFile)) {
			throw new LicenseException(4);
		} else {
			throw new LicenseException(0);
		}
	}
}
