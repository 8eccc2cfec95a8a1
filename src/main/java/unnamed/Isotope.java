package unnamed;

/**
 * A naturally occurring isotope of an element: its mass number and natural abundance (%).
 */
public final class Isotope {

	private final int massNumber;

	private final MeasureProperty abundance;

	public Isotope(final int massNumber, final MeasureProperty abundance) {
		this.massNumber = massNumber;
		this.abundance = abundance;
	}

	public final int getMassNumber() {
		return this.massNumber;
	}

	public final MeasureProperty getAbundance() {
		return this.abundance;
	}
}
