package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Finds the institution of this computer for a site licence: the network domain of its canonical host name
 * (the name less its first label), empty when the computer has no domain name.
 */
final class InstitutionLookup {

	private InstitutionLookup() {
	}

	static void load() throws UnknownHostException {
		final InetAddress address = InetAddress.getLocalHost();
		final String host = address.getCanonicalHostName();
		final int dot = host.indexOf('.');
		// Empty when the name has no dot, or when resolution fails and the canonical name is the
		// address itself; "pc.lab.example" gives "lab.example".
		LicenseLoader.institution = dot < 0 || host.equals(address.getHostAddress()) ? "" : host.substring(dot + 1);
	}
}
