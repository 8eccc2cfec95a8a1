package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the licence file. The activation server encrypts it for the user account being activated: AES-128 with
 * the first 16 bytes of the SHA-256 hash of the account's home directory as key, in CBC mode with PKCS#5 padding.
 * The file holds, in Base64, the 16-byte IV followed by the ciphertext of the UTF-8 licence XML.
 */
public final class LicenseCipher {

	public static LicenseCipher instance;

	private final SecretKeySpec key;

	private LicenseCipher(byte[] key) {
		this.key = new SecretKeySpec(key, "AES");
	}

	public static void initialize() {
		instance = new LicenseCipher(HexFormat.of().parseHex(HashUtil.hash(System.getProperty("user.home")).substring(0, 32)));
	}

	public final String decrypt(String text) throws GeneralSecurityException {
		final byte[] data = Base64.getMimeDecoder().decode(text.trim());
		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(data, 0, 16));
		return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
	}
}
