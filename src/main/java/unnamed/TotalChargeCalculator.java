package unnamed;

/**
 * The total charge of a molecule: the sum of the formal charges of its atoms, as a {@link Double}.
 */
public final class TotalChargeCalculator implements ChargeCalculator {

	private double total;

	@Override
	public void apply(Molecule molecule) {
		this.total = 0;
		for (Object atom : molecule.getAtoms()) {
			this.total += ((Atom2) atom).getCharge();
		}
	}

	@Override
	public Object result() {
		return Double.valueOf(this.total);
	}
}
