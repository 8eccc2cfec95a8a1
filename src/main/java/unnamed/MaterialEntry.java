package unnamed;

import java.awt.Color;
import java.util.HashMap;

/**
 * The nucleotide bases with their colours: the Shapely colours of RasMol (primary) and the DRuMS colours (secondary).
 */
public enum MaterialEntry {
	A(0xA0A0FF, 0x0000FF), C(0xFF8C4B, 0xFF0000), G(0xFF7070, 0x00C000), T(0xA0FFA0, 0xFFFF00), U(0xFF8080, 0xFF9900);

	/** The bases by their one-letter code. */
	public static final HashMap entries = new HashMap();

	private static final Citation SHAPELY = new Citation(CitationType.JOURNAL_ARTICLE), DRUMS = new Citation(CitationType.WEBSITE);

	static {
		SHAPELY.addAuthor(new Author("Roger", "A", "Sayle"));
		SHAPELY.setTitle("RASMOL: biomolecular graphics for all");
		SHAPELY.setJournal("Trends Biochem. Sci.");
		SHAPELY.setVolume(20);
		SHAPELY.setYear(1995);
		DRUMS.setTitle("DRuMS: Dynamic Rendering of Molecular Structures, color scheme for nucleotides");
		for (MaterialEntry base : values()) {
			entries.put(base.name(), base);
		}
	}

	private final int primary;
	private final int secondary;

	private MaterialEntry(int primary, int secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	/**
	 * @return the colours of this base
	 */
	public final MaterialPair getMaterialPair() {
		return new MaterialPair(new ColorProperty(new Color(this.primary), SHAPELY), new ColorProperty(new Color(this.secondary), DRUMS));
	}
}
