package unnamed;

import java.security.CodeSource;
import java.util.Objects;

/**
 * Checks that the classes of the licence check are the program's own: all of them must be loaded from the place
 * (jar or class folder) {@link LicenseLoader} comes from, so none is replaced by a class put earlier on the class path.
 */
final class IntegrityCheck {

	private IntegrityCheck() {
	}

	static void verify() throws LicenseException {
		final CodeSource source = LicenseLoader.class.getProtectionDomain().getCodeSource();
		for (final Class<?> type : new Class<?>[] { LicenseType.class, LicenseCipher.class, HashUtil.class, InstitutionLookup.class, LicenseKey.class }) {
			if (!Objects.equals(source, type.getProtectionDomain().getCodeSource())) {
				throw new LicenseException(5);
			}
		}
	}
}
