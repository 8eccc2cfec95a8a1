package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;

/**
 * The UFF parameters that {@link HybridizationInfo} does not hold, read from {@code forcefields/uff.prm}:
 * nonbond distance x1, well depth D1, sp3 torsional barrier V1 and sp2 torsional constant U1 of each type
 * (Rappé et al., J. Am. Chem. Soc. 1992, 114, 10024).
 */
final class UffParameters {
	private static final EnumMap<HybridizationInfo, double[]> TABLE = new EnumMap<>(HybridizationInfo.class);

	static {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				ResourceLoader.openResource("forcefields/uff.prm"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#") || line.isBlank()) continue;
				final String[] f = line.trim().split("\\s+");
				for (HybridizationInfo type : HybridizationInfo.values()) {
					if (type.getLabel().equals(f[0])) {
						TABLE.put(type, new double[]{Double.parseDouble(f[1]), Double.parseDouble(f[2]),
								Double.parseDouble(f[3]), Double.parseDouble(f[4])});
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private UffParameters() {}

	static double getNonbondDistance(HybridizationInfo type) { return TABLE.get(type)[0]; }

	static double getWellDepth(HybridizationInfo type) { return TABLE.get(type)[1]; }

	static double getSp3Barrier(HybridizationInfo type) { return TABLE.get(type)[2]; }

	static double getSp2Barrier(HybridizationInfo type) { return TABLE.get(type)[3]; }
}
