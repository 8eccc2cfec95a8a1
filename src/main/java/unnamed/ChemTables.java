package unnamed;

import java.util.ArrayList;

/**
 * The natural parent skeletons (terpenes) that may name a whole molecule, matched on the saturated skeleton.
 */
public final class ChemTables {

	/** The parents (RingTemplate) of the current recommendations: p-menthane, thujane, carane, pinane, bornane. */
	public static final ArrayList primaryTemplates = new ArrayList();

	/** The parents of the 1979 rules, with camphane for bornane and with fenchane. */
	public static final ArrayList secondaryTemplates = new ArrayList();

	static {
		RingTemplate menthane = skeleton("menth", "/p~/-menth", "C17CCC8CC1.C7.C8(C)C");
		RingTemplate thujane = skeleton("thuj", null, "C123CCC4C15.C25.C3(C)C.C4");
		RingTemplate carane = skeleton("car", null, "C12CC3CCC14.C24(C)C.C3");
		RingTemplate pinane = skeleton("pin", null, "C12C3CCC4C156.C24.C5.C6.C3");
		primaryTemplates.add(menthane);
		primaryTemplates.add(thujane);
		primaryTemplates.add(carane);
		primaryTemplates.add(pinane);
		primaryTemplates.add(skeleton("born", null, "C123CCC4CC1.C24(C)C.C3"));
		secondaryTemplates.add(menthane);
		secondaryTemplates.add(thujane);
		secondaryTemplates.add(carane);
		secondaryTemplates.add(pinane);
		secondaryTemplates.add(skeleton("camph", null, "C123CCC4CC1.C24(C)C.C3"));
		secondaryTemplates.add(skeleton("fench", null, "C123CC45C6CC1.C26.C4.C5.C3"));
	}

	private ChemTables() {
	}

	private static RingTemplate skeleton(String name, String label, String smiles) {
		return new RingTemplate(name, label, null, smiles, null, false, true, true);
	}
}
