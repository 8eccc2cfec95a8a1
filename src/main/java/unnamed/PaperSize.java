/*
 * Lists paper sizes with their series and display name. Every size is in portrait, so its width is
 * the shorter side.
 */
package unnamed;

/**
 * A standard paper size, in points (1/72 inch), portrait.
 */
public enum PaperSize {
	LETTER(Series.US, "Letter", 612, 792),
	LEGAL(Series.US, "Legal", 612, 1008),
	TABLOID(Series.US, "Tabloid", 792, 1224),
	A3(Series.ISO, "A3", 842, 1191),
	A4(Series.ISO, "A4", 595, 842),
	A5(Series.ISO, "A5", 420, 595),
	B4(Series.ISO, "B4", 709, 1001),
	B5(Series.ISO, "B5", 499, 709);

	/** The family a paper size belongs to. */
	public enum Series {
		US("US"),
		ISO("ISO");

		private final String name;

		Series(String name) {
			this.name = name;
		}

		public final String getName() {
			return this.name;
		}
	}

	private final Series series;
	private final String name;
	/**
	 * PaperSizes.find reads these package-visible fields directly and matches either orientation
	 * within one point; Letter is 612 by 792, or 8.5 by 11 inches.
	 */
	final int width;
	final int height;

	PaperSize(Series series, String name, int width, int height) {
		this.series = series;
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public final Series getSeries() {
		return this.series;
	}

	public final String getName() {
		return this.name;
	}
}
