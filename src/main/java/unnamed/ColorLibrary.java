/*
 * Holds six packed RGB colours for each of twenty amino acids, one for each residue colour scheme,
 * and a citation for each scheme that the static block fills in once. A static map finds a residue
 * by its constant name. getColorSet turns the six numbers into colours paired with their citations
 * on its first call and keeps the result.
 */
package unnamed;

import java.awt.Color;
import java.util.HashMap;

/**
 * The amino acids with their colours in the residue colour schemes: Shapely and Amino (RasMol), Taylor, Lesk (by
 * residue class: small, hydrophobic, polar, negative, positive), Cinema and DRuMS.
 */
public enum ColorLibrary {
	/**
	 * The values follow the constructor's parameter order, and getColorSet reads them by that
	 * index, so the sixth value is paired with the RasMol citation, like the first.
	 */
	ALA(0x8CFF8C, 0xCCFF00, 0xFFA500, 0xFFFFFF, 0x808080, 0xC8C8C8),
	ARG(0x00007C, 0x0000FF, 0x0000FF, 0x0000FF, 0x0000FF, 0x145AFF),
	ASN(0xFF7C70, 0xCC00FF, 0xFF00FF, 0x00FF00, 0xFF00FF, 0x00DCDC),
	ASP(0xA00042, 0xFF0000, 0xFF0000, 0xFF0000, 0xFF0000, 0xE60A0A),
	CYS(0xFFFF70, 0xFFFF00, 0x00C000, 0xFFFF00, 0xFFFF00, 0xE6E600),
	GLN(0xFF4C4C, 0xFF00CC, 0xFF00FF, 0x00FF00, 0xFF00FF, 0x00DCDC),
	GLU(0x660000, 0xFF0066, 0xFF0000, 0xFF0000, 0xFF0000, 0xE60A0A),
	GLY(0xFFFFFF, 0xFF9900, 0xFFA500, 0x996633, 0x808080, 0xEBEBEB),
	HIS(0x7070FF, 0x0066FF, 0xFF00FF, 0x0000FF, 0x0000FF, 0x8282D2),
	ILE(0x004C00, 0x66FF00, 0x00C000, 0xFFFFFF, 0x808080, 0x0F820F),
	LEU(0x455E45, 0x33FF00, 0x00C000, 0xFFFFFF, 0x808080, 0x0F820F),
	LYS(0x4747B8, 0x6600FF, 0x0000FF, 0x0000FF, 0x0000FF, 0x145AFF),
	MET(0xB8A042, 0x00FF00, 0x00C000, 0xFFFFFF, 0xFFFF00, 0xE6E600),
	PHE(0x534C42, 0x00FF66, 0x00C000, 0xFF00FF, 0x00C000, 0x3232AA),
	PRO(0x525252, 0xFFCC00, 0x00C000, 0x996633, 0x808080, 0xDC9682),
	SER(0xFF7042, 0xFF3300, 0xFFA500, 0x00FF00, 0xFF00FF, 0xFA9600),
	THR(0xB84C00, 0xFF6600, 0xFFA500, 0x00FF00, 0xFF00FF, 0xFA9600),
	TRP(0x4F4600, 0x00CCFF, 0x00C000, 0xFF00FF, 0x00C000, 0xB45AB4),
	TYR(0x8C704C, 0x00FFCC, 0x00C000, 0xFF00FF, 0x00C000, 0x3232AA),
	VAL(0xFF8CFF, 0x99FF00, 0x00C000, 0xFFFFFF, 0x808080, 0x0F820F);

	/** The amino acids by their three-letter code in capitals. */
	public static final HashMap colorSets = new HashMap();

	/**
	 * Enum constants are created before these fields, but their constructors only store numbers.
	 * The citations are first read in getColorSet, after the static block has filled them in.
	 */
	private static final Citation RASMOL = new Citation(CitationType.JOURNAL_ARTICLE), TAYLOR = new Citation(CitationType.JOURNAL_ARTICLE),
			LESK = new Citation(CitationType.BOOK), CINEMA = new Citation(CitationType.JOURNAL_ARTICLE), DRUMS = new Citation(CitationType.WEBSITE);

	static {
		RASMOL.addAuthor(new Author("Roger", "A", "Sayle"));
		RASMOL.setTitle("RASMOL: biomolecular graphics for all");
		RASMOL.setJournal("Trends Biochem. Sci.");
		RASMOL.setVolume(20);
		RASMOL.setYear(1995);
		TAYLOR.addAuthor(new Author("William", "R", "Taylor"));
		TAYLOR.setTitle("Residue colours: a proposal for aminochromography");
		TAYLOR.setJournal("Protein Eng.");
		TAYLOR.setVolume(10);
		TAYLOR.setYear(1997);
		TAYLOR.setFirstPage(743);
		TAYLOR.setLastPage(746);
		LESK.addAuthor(new Author("Arthur", "M", "Lesk"));
		LESK.setTitle("Introduction to Protein Science");
		LESK.setPlace("Oxford University Press");
		LESK.setYear(2004);
		CINEMA.addAuthor(new Author("David", "J", "Parry-Smith"));
		CINEMA.addAuthor(new Author("Teresa", "K", "Attwood"));
		CINEMA.setTitle("CINEMA - a novel Colour INteractive Editor for Multiple Alignments");
		CINEMA.setJournal("Gene");
		CINEMA.setVolume(221);
		CINEMA.setYear(1998);
		DRUMS.setTitle("DRuMS: Dynamic Rendering of Molecular Structures, color scheme for amino acids");
		// Keys are constant names such as "ALA", and the values are the constants themselves, not
		// their colour sets. A name that is not listed gives null.
		for (ColorLibrary residue : values()) {
			colorSets.put(residue.name(), residue);
		}
	}

	/**
	 * The six packed RGB values in constructor order, never changed after construction.
	 */
	private final int[] colors;
	/**
	 * Null until getColorSet is first called.
	 */
	private ColorSet colorSet;

	private ColorLibrary(int shapely, int taylor, int lesk, int cinema, int drums, int amino) {
		this.colors = new int[] { shapely, taylor, lesk, cinema, drums, amino };
	}

	/**
	 * @return the colours of this amino acid in each scheme
	 */
	public final ColorSet getColorSet() {
		// Only the first call builds the set, and later calls return the same instance. new
		// Color(int) takes the low 24 bits as red, green and blue and makes the colour opaque.
		if (this.colorSet == null) {
			this.colorSet = new ColorSet(new ColorProperty(new Color(this.colors[0]), RASMOL), new ColorProperty(new Color(this.colors[1]), TAYLOR),
					new ColorProperty(new Color(this.colors[2]), LESK), new ColorProperty(new Color(this.colors[3]), CINEMA),
					new ColorProperty(new Color(this.colors[4]), DRUMS), new ColorProperty(new Color(this.colors[5]), RASMOL));
		}
		return this.colorSet;
	}
}
