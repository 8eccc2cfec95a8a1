package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Element data of substitutive nomenclature: standard bonding numbers, the seniority of skeletal heteroatoms with
 * their replacement prefixes, the electronegativity order, and the elements named by other means (metals).
 */
public final class NameUtils {

	/** The standard bonding number (Integer) of each element (by symbol) that forms parent hydrides. */
	public static final HashMap valences = new HashMap();

	/** The skeletal heteroatoms (symbols) in order of seniority, O first. */
	public static final ArrayList ringElements = new ArrayList(Arrays.asList("O", "S", "Se", "Te", "N", "P", "As", "Sb", "Bi", "Si",
			"Ge", "Sn", "Pb", "B", "Al", "Ga", "In", "Tl", "Hg"));

	/** The replacement ("a") prefixes of {@link #ringElements}, in the same order. */
	private static final List<String> REPLACEMENT_PREFIXES = Arrays.asList("oxa", "thia", "selena", "tellura", "aza", "phospha", "arsa",
			"stiba", "bisma", "sila", "germa", "stanna", "plumba", "bora", "alumina", "galla", "inda", "thalla", "mercura");

	/** The elements (Element2) from the most to the least electronegative. */
	public static final ArrayList electronegativityOrder = new ArrayList();

	/** The ring names whose contracted names name the ring with the groups of {@link DefaultGroupFilter} (phenol). */
	public static final ArrayList ringNames = new ArrayList(Arrays.asList("benzen"));

	/** The elements that are not metals (named by substitutive nomenclature). */
	private static final List<String> NON_METALS = Arrays.asList("H", "He", "B", "C", "N", "O", "F", "Ne", "Si", "P", "S", "Cl", "Ar",
			"Ge", "As", "Se", "Br", "Kr", "Sn", "Sb", "Te", "I", "Xe", "Pb", "Bi", "Po", "At", "Rn", "Og", "Al", "Ga", "In", "Tl", "Hg");

	static {
		String[] bonding = { "H1", "B3", "C4", "N3", "O2", "F1", "Al3", "Si4", "P3", "S2", "Cl1", "Ga3", "Ge4", "As3", "Se2", "Br1", "In3",
				"Sn4", "Sb3", "Te2", "I1", "Tl3", "Pb4", "Bi3", "Po2", "At1", "Hg2" };
		for (String entry : bonding) {
			valences.put(entry.replaceAll("\\d", ""), Integer.valueOf(entry.replaceAll("\\D", "")));
		}
		String order = "F O Cl N Br I S C Se At H P As Te Au Pt Ir Os Pd Rh Ru W Mo Pb Sb B Si Ge Hg Bi Sn Po Tl In Ga Cu Ag Ni Co Fe Tc Re"
				+ " Cd Zn Cr Mn V Nb Ta Ti Zr Hf Al Be Sc Y Mg Li Ca Na Sr Ba K Rb Cs Fr Ra";
		for (String symbol : order.split(" ")) {
			electronegativityOrder.add(AtomTypes.types.get(symbol));
		}
		for (Element2 element : Element2.values()) {
			if (!electronegativityOrder.contains(element)) {
				electronegativityOrder.add(element);
			}
		}
	}

	private NameUtils() {
	}

	/** Whether the element is a metal, whose atoms are not named by substitutive nomenclature. */
	public static boolean isSpecialElement(Element2 element) {
		return !NON_METALS.contains(element.getSymbol());
	}

	/** The seniority of a skeletal heteroatom, higher for senior ones (O highest), -1 for others. */
	public static int ringPriority(Element2 element) {
		int index = ringElements.indexOf(element.getSymbol());
		return index == -1 ? -1 : ringElements.size() - index;
	}

	/** The place of a skeletal heteroatom in the order of seniority (0 for O), -1 for others. */
	public static int getElementRank(Element2 element) {
		return element == null ? -1 : ringElements.indexOf(element.getSymbol());
	}

	/** The replacement prefix of a skeletal heteroatom (oxa, aza), null for others. */
	public static String replacementPrefix(String symbol) {
		int index = ringElements.indexOf(symbol);
		return index == -1 ? null : REPLACEMENT_PREFIXES.get(index);
	}

	/** The element of all atoms of the chain, null when they are of several elements. */
	public static Element2 getCommonElement(Chain2 chain) {
		Element2 common = null;
		for (Object o : chain) {
			Element2 element = (Element2) AtomTypes.types.get(((ChainNode) o).getAtom().getElement());
			if (common != null && element != common) {
				return null;
			}
			common = element;
		}
		return common;
	}

	/** A name with its markup removed: italic parts "/H~/" become plain "H". */
	public static String toPlainText(String name) {
		return name.replaceAll("/([^/~]*)~/", "$1");
	}
}
