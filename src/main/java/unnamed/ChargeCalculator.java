package unnamed;

/**
 * A property computed over a molecule: {@link #apply(Molecule)} computes it, {@link #result()} returns it.
 */
public interface ChargeCalculator {

	void apply(Molecule molecule);

	Object result();
}
