package unnamed;

/**
 * What a surface is coloured by: nothing, the colours of the nearby atoms, a potential of per-atom values (partial
 * charges) or the values of volumetric data where the surface passes.
 */
public enum SurfaceMode {
	NONE("None", new ZeroValueProvider()),
	COLOR("Atom Colors", new AtomColorProvider()),
	GASTEIGER("Gasteiger Charges", new GasteigerChargeModel()),
	QEQ("QEq Charges", new QEqChargeModel(false)),
	QTPIE("QTPIE Charges", new QEqChargeModel(true)),
	VOLUMETRIC("Volumetric Data", new ZeroValueProvider());

	private final String label;
	private final PerAtomValueProvider calculator;

	private SurfaceMode(String label, PerAtomValueProvider calculator) {
		this.label = label;
		this.calculator = calculator;
	}

	/**
	 * @return the per-atom values the surface colour is worked out from
	 */
	public final PerAtomValueProvider getCalculator() {
		return this.calculator;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
