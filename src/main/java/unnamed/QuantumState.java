package unnamed;

/**
 * The quantum numbers of a hydrogen-like orbital: principal n, angular l and magnetic m, with the orbital's name.
 */
public final class QuantumState {
	private final int principalNumber;
	private final int angularNumber;
	private final int magneticNumber;
	private final String label;

	public QuantumState(int principalNumber, int angularNumber, int magneticNumber) {
		this(principalNumber, angularNumber, magneticNumber, null);
	}

	/**
	 * @param label the orbital's name as HTML, e.g. 2p<sub>z</sub>
	 */
	public QuantumState(int principalNumber, int angularNumber, int magneticNumber, String label) {
		this.principalNumber = principalNumber;
		this.angularNumber = angularNumber;
		this.magneticNumber = magneticNumber;
		this.label = label;
	}

	public final int getPrincipalNumber() {
		return this.principalNumber;
	}

	public final int getAngularNumber() {
		return this.angularNumber;
	}

	public final int getMagneticNumber() {
		return this.magneticNumber;
	}

	public final String getLabel() {
		return this.label;
	}
}
