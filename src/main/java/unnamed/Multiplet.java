package unnamed;

import java.util.ArrayList;

/**
 * A predicted first-order NMR multiplet: its shift is the sum of the increments of its signals; each coupling splits
 * the lines into 2nI + 1 lines J apart with binomial (spin 1/2) or flat intensities; the curve sums Lorentzian lines.
 */
public final class Multiplet {
	/** half width at half height of a line, Hz */
	private static final float HALF_WIDTH = 0.5f;

	private final ArrayList<Signal> signals;
	private final ArrayList<Coupling> couplings;
	private final ArrayList integrations;
	private final float shift;
	private final Peak[] peaks;
	private final float[][] points;

	/**
	 * @param integrations the nuclei the multiplet integrates to
	 * @param frequency the spectrometer frequency, MHz
	 */
	public Multiplet(ArrayList<Signal> signals, ArrayList<Coupling> couplings, ArrayList integrations, float frequency) {
		this.signals = signals;
		this.couplings = couplings;
		this.integrations = integrations;
		float sum = 0;
		for (Signal signal : signals) sum += signal.getIncrement();
		this.shift = sum;
		// split the line, in Hz from the centre, merging lines that fall together
		ArrayList<float[]> lines = new ArrayList<>();
		lines.add(new float[] { 0, 1 });
		for (Coupling coupling : couplings) {
			final int n = coupling.getMultiplicity();
			final ArrayList<float[]> split = new ArrayList<>();
			for (float[] line : lines) {
				for (int k = 0; k < n; k++) {
					final float position = line[0] + (k - (n - 1) / 2f) * coupling.getJConstant();
					final float weight = line[1] * (coupling.getSpin() == 0.5f ? binomial(n - 1, k) / (float) Math.pow(2, n - 1) : 1f / n);
					float[] same = null;
					for (float[] other : split) if (Math.abs(other[0] - position) < 0.01f) same = other;
					if (same == null) split.add(new float[] { position, weight });
					else same[1] += weight;
				}
			}
			lines = split;
		}
		lines.sort((a, b) -> Float.compare(b[0], a[0]));
		this.peaks = new Peak[lines.size()];
		float low = Float.POSITIVE_INFINITY, high = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < this.peaks.length; i++) {
			this.peaks[i] = new Peak(this.shift + lines.get(i)[0] / frequency, lines.get(i)[1]);
			low = Math.min(low, lines.get(i)[0]);
			high = Math.max(high, lines.get(i)[0]);
		}
		this.points = new float[400][];
		for (int i = 0; i < this.points.length; i++) {
			final float hz = high + 5 - i * (high - low + 10) / (this.points.length - 1);
			float intensity = 0;
			for (float[] line : lines) intensity += line[1] * HALF_WIDTH * HALF_WIDTH / ((hz - line[0]) * (hz - line[0]) + HALF_WIDTH * HALF_WIDTH);
			this.points[i] = new float[] { this.shift + hz / frequency, intensity };
		}
	}

	private static int binomial(int n, int k) {
		int result = 1;
		for (int i = 1; i <= k; i++) result = result * (n - k + i) / i;
		return result;
	}

	public final float getShift() {
		return this.shift;
	}

	/** @return the lines, from high to low shift */
	public final Peak[] getPeaks() {
		return this.peaks;
	}

	/** @return the curve as (shift, intensity) points from high to low shift */
	public final float[][] getPoints() {
		return this.points;
	}

	public final ArrayList getIntegrations() {
		return this.integrations;
	}

	public final ArrayList<Signal> getSignals() {
		return this.signals;
	}

	public final ArrayList<Coupling> getCouplings() {
		return this.couplings;
	}

	/** @return the multiplet type from the multiplicities of the couplings: s, d, t, q, dd, dt, ... or m */
	public final String getType() {
		if (this.couplings.isEmpty()) return "s";
		if (this.couplings.size() > 3) return "m";
		final String letters = " sdtqphs";
		final StringBuilder type = new StringBuilder();
		for (Coupling coupling : this.couplings) {
			if (coupling.getMultiplicity() >= letters.length()) return "m";
			type.append(coupling.getMultiplicity() == 7 ? "hept" : coupling.getMultiplicity() == 6 ? "sext" : String.valueOf(letters.charAt(coupling.getMultiplicity())));
		}
		return type.toString();
	}
}
