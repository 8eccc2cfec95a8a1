/*
 * Builds a colour transform from the bytes of an ICC profile. transformFor reads the colour space
 * from the header. A gray profile uses its kTRC curve for all three channels with identity
 * matrices. An RGB profile uses a 3x3 colorant matrix, moved into linear sRGB, together with its
 * inverse. find walks the tag table for both the colorants and the curves and throws IIOException
 * on any missing or out-of-range tag, and sizeOf gives a memory estimate from the profile length.
 */
package unnamed;

import java.nio.ByteBuffer;

import javax.imageio.IIOException;

/**
 * Reads the colour transform of an embedded ICC profile: RGB matrix/tone-curve profiles (rXYZ, gXYZ, bXYZ, rTRC,
 * gTRC, bTRC) and gray profiles (kTRC).
 */
final class IccProfiles {
	/** XYZ (D50) to linear sRGB, Bradford-adapted. */
	private static final double[] XYZ_TO_SRGB = {
		3.1338561, -1.6168667, -0.4906146,
		-0.9787684, 1.9161415, 0.0334540,
		0.0719453, -0.2289914, 1.4052427
	};

	private IccProfiles() {
	}

	/** @return the transform of the profile; the identity when the profile is null */
	static ColorProfileTransform transformFor(byte[] profile) throws IIOException {
		if (profile == null) return new ColorProfileTransform(null, null, null);
		// A profile needs the 128-byte header plus the 4-byte tag count before anything in it is
		// read, and find relies on this check.
		if (profile.length < 132) throw new IIOException("Truncated ICC profile");
		ByteBuffer data = ByteBuffer.wrap(profile);
		// Bytes 16 to 19 of the header hold the colour-space signature.
		String space = tag(data.getInt(16));
		if (space.equals("GRAY")) {
			IccToneCurve gray = curve(profile, "kTRC");
			double[] identity = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
			return new ColorProfileTransform(new IccToneCurve[] { gray, gray, gray }, identity, identity);
		}
		if (!space.equals("RGB ")) throw new IIOException("Unsupported ICC colour space: " + space);
		double[] toXyz = new double[9];
		String[] columns = { "rXYZ", "gXYZ", "bXYZ" };
		for (int c = 0; c < 3; c++) {
			// Each XYZ tag gives one column of the matrix, so the matrix maps device RGB to XYZ.
			// The tag's data starts 8 bytes in and holds three s15Fixed16 numbers, which are
			// divided by 65536.
			int offset = find(profile, columns[c])[0];
			if (offset + 20 > profile.length) throw new IIOException("Truncated ICC colorant");
			for (int row = 0; row < 3; row++) {
				toXyz[3 * row + c] = data.getInt(offset + 8 + 4 * row) / 65536.0;
			}
		}
		// Putting the fixed XYZ-to-sRGB matrix first gives device RGB straight to linear sRGB.
		// invert throws when that product is singular.
		double[] toSrgb = multiply(XYZ_TO_SRGB, toXyz);
		IccToneCurve[] curves = { curve(profile, "rTRC"), curve(profile, "gTRC"), curve(profile, "bTRC") };
		return new ColorProfileTransform(curves, toSrgb, invert(toSrgb));
	}

	/** @return the memory the transform of the profile takes; 0 without a profile */
	static long sizeOf(byte[] profile) {
		// For example, a 1000-byte profile gives 2000 + 49164 + 4096 = 55260 bytes.
		return profile == null ? 0L : 2L * profile.length + 3L * 4 * 4097 + 4096;
	}

	private static IccToneCurve curve(byte[] profile, String name) throws IIOException {
		int[] entry = find(profile, name);
		return IccToneCurve.parse(profile, entry[0], entry[1]);
	}

	/** @return offset and size of a tag of the profile */
	private static int[] find(byte[] profile, String name) throws IIOException {
		ByteBuffer data = ByteBuffer.wrap(profile);
		int count = data.getInt(128);
		// Each tag entry takes 12 bytes from offset 132 on, and the bound stops at the first entry
		// that would run past the array. A negative count reads nothing and falls through to the
		// lacks error.
		for (int i = 0; i < count && 144 + 12 * i <= profile.length; i++) {
			int entry = 132 + 12 * i;
			if (tag(data.getInt(entry)).equals(name)) {
				int offset = data.getInt(entry + 4), size = data.getInt(entry + 8);
				// The long sum keeps a huge offset plus size from wrapping to a negative int and
				// passing the check.
				if (offset < 0 || size < 0 || (long) offset + size > profile.length) {
					throw new IIOException("ICC tag outside profile: " + name);
				}
				return new int[] { offset, size };
			}
		}
		throw new IIOException("ICC profile lacks " + name);
	}

	private static String tag(int signature) {
		// Splits the 32-bit signature into four characters, high byte first, so the value at
		// offset 16 can read as "RGB ".
		return new String(new char[] { (char) (signature >>> 24 & 0xff), (char) (signature >>> 16 & 0xff),
			(char) (signature >>> 8 & 0xff), (char) (signature & 0xff) });
	}

	private static double[] multiply(double[] a, double[] b) {
		double[] m = new double[9];
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				m[3 * r + c] = a[3 * r] * b[c] + a[3 * r + 1] * b[3 + c] + a[3 * r + 2] * b[6 + c];
			}
		}
		return m;
	}

	private static double[] invert(double[] m) throws IIOException {
		double det = m[0] * (m[4] * m[8] - m[5] * m[7]) - m[1] * (m[3] * m[8] - m[5] * m[6])
			+ m[2] * (m[3] * m[7] - m[4] * m[6]);
		if (Math.abs(det) < 1e-12) throw new IIOException("Singular ICC colorant matrix");
		return new double[] {
			(m[4] * m[8] - m[5] * m[7]) / det, (m[2] * m[7] - m[1] * m[8]) / det, (m[1] * m[5] - m[2] * m[4]) / det,
			(m[5] * m[6] - m[3] * m[8]) / det, (m[0] * m[8] - m[2] * m[6]) / det, (m[2] * m[3] - m[0] * m[5]) / det,
			(m[3] * m[7] - m[4] * m[6]) / det, (m[1] * m[6] - m[0] * m[7]) / det, (m[0] * m[4] - m[1] * m[3]) / det
		};
	}
}
