/*
 * Fills a palette grid with one text button per chemical group, using the short form as the button
 * text and the full name as its tooltip.
 */
package unnamed;

/**
 * Symbol palette of the abbreviations of common groups, written as atom labels.
 */
public final class AbbreviationPalette extends AbstractSymbolPalette {

	/**
	 * Each pair is the abbreviation, then the full name. The array order is the button order,
	 * filled row by row.
	 */
	private static final String[][] GROUPS = { { "Me", "Methyl" }, { "Et", "Ethyl" }, { "Pr", "Propyl" }, { "iPr", "Isopropyl" }, { "Bu", "Butyl" },
			{ "tBu", "tert-Butyl" }, { "Ph", "Phenyl" }, { "Bn", "Benzyl" }, { "Ac", "Acetyl" }, { "Bz", "Benzoyl" }, { "Boc", "tert-Butoxycarbonyl" },
			{ "Cbz", "Benzyloxycarbonyl" }, { "Fmoc", "Fluorenylmethyloxycarbonyl" }, { "Ts", "Tosyl" }, { "Ms", "Mesyl" }, { "Tf", "Triflyl" },
			{ "TMS", "Trimethylsilyl" }, { "TBS", "tert-Butyldimethylsilyl" }, { "OMe", "Methoxy" }, { "OAc", "Acetoxy" }, { "CN", "Cyano" },
			{ "NO2", "Nitro" }, { "CF3", "Trifluoromethyl" }, { "COOH", "Carboxyl" } };

	public AbbreviationPalette(SymbolsPanel parent) {
		// Zero rows with six columns lets GridLayout add rows as needed, so the 24 groups give
		// four rows of six.
		super(parent.doodleMediator, parent, 0, 6);
		for (String[] group : GROUPS) {
			add(createTextButton(group[0], group[1]));
		}
	}
}
