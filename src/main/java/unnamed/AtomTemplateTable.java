package unnamed;

import java.util.HashMap;

/**
 * A MacroModel atom type: its numeric code, the element it stands for (none for dummies, lone pairs and wildcards),
 * the formal charge it implies ({@link Integer#MIN_VALUE} when it implies none) and the label of the atom, which
 * names the hydrogens of united-atom types ("CH3"). {@link #templates} lists the types by code.
 */
public final class AtomTemplateTable {

	/** The MacroModel atom types by their {@link Integer} code. */
	public static final HashMap templates = new HashMap();

	static {
		add(1, "C", 0, "C");
		add(2, "C", 0, "C");
		add(3, "C", 0, "C");
		add(4, "C", 0, "CH");
		add(5, "C", 0, "CH2");
		add(6, "C", 0, "CH3");
		add(7, "C", 0, "CH");
		add(8, "C", 0, "CH2");
		add(9, "C", 0, "CH");
		add(10, "C", -1, "C");
		add(11, "C", 1, "C");
		add(12, "C", 0, "C");
		add(14, "C", Integer.MIN_VALUE, "C");
		add(15, "O", 0, "O");
		add(16, "O", 0, "O");
		add(17, "O", 0, "OH");
		add(18, "O", -1, "O");
		add(19, "O", 0, "O");
		add(20, "O", 0, "O");
		add(21, "O", 0, "O");
		add(23, "O", Integer.MIN_VALUE, "O");
		add(24, "N", 0, "N");
		add(25, "N", 0, "N");
		add(26, "N", 0, "N");
		add(27, "N", 0, "NH");
		add(28, "N", 0, "NH2");
		add(29, "N", 0, "NH3");
		add(30, "N", 0, "NH");
		add(31, "N", 1, "N");
		add(32, "N", 1, "N");
		add(40, "N", Integer.MIN_VALUE, "N");
		add(41, "H", 0, "H");
		add(42, "H", 0, "H");
		add(43, "H", 0, "H");
		add(44, "H", 0, "H");
		add(45, "H", 0, "H");
		add(48, "H", Integer.MIN_VALUE, "H");
		add(49, "S", 0, "S");
		add(50, "S", 0, "SH");
		add(51, "S", -1, "S");
		add(52, "S", Integer.MIN_VALUE, "S");
		add(53, "P", Integer.MIN_VALUE, "P");
		add(54, "B", 0, "B");
		add(55, "B", 0, "B");
		add(56, "F", Integer.MIN_VALUE, "F");
		add(57, "Cl", Integer.MIN_VALUE, "Cl");
		add(58, "Br", Integer.MIN_VALUE, "Br");
		add(59, "I", Integer.MIN_VALUE, "I");
		add(60, "Si", Integer.MIN_VALUE, "Si");
		add(61, null, Integer.MIN_VALUE, "C");
		add(62, null, Integer.MIN_VALUE, "C");
		add(63, null, Integer.MIN_VALUE, "C");
		add(64, null, Integer.MIN_VALUE, "C");
		add(65, "Li", 1, "Li");
		add(66, "Na", 1, "Na");
		add(67, "K", 1, "K");
		add(68, "Rb", 1, "Rb");
		add(69, "Cs", 1, "Cs");
		add(70, "Mg", 2, "Mg");
		add(71, "Ca", 2, "Ca");
	}

	private static void add(int code, String symbol, int charge, String label) {
		templates.put(Integer.valueOf(code), new AtomTemplateTable(code, symbol == null ? null : (Element2) AtomTypes.types.get(symbol), charge, label));
	}

	private final int typeCode;
	private final Element2 element;
	private final int charge;
	private final String label;

	private AtomTemplateTable(int typeCode, Element2 element, int charge, String label) {
		this.typeCode = typeCode;
		this.element = element;
		this.charge = charge;
		this.label = label;
	}

	public int getTypeCode() {
		return this.typeCode;
	}

	/** The element, or {@code null} for dummy atoms, lone pairs and wildcard types. */
	public Element2 getElement() {
		return this.element;
	}

	/** The formal charge of the type, {@link Integer#MIN_VALUE} if the type implies none. */
	public int getCharge() {
		return this.charge;
	}

	public String getLabel() {
		return this.label;
	}

	/**
	 * Returns the all-atom type of an atom from its element, charge, radicals and the bonds it makes; labels that
	 * are no element name united-atom types ("CH3"), anything else is of the wildcard type.
	 */
	public static AtomTemplateTable forAtom(Atom2 atom) {
		String symbol = atom.getElement();
		int charge = Math.round(atom.getCharge());
		int triple = 0;
		int multiple = 0;
		boolean chargedNeighbour = false;
		String neighbour = null;
		for (Bond2 bond : atom.getBonds()) {
			float order = bond.getType().getOrder();
			if (order >= 3) {
				triple++;
			} else if (order > 1) {
				multiple++;
			}
			Atom2 other = bond.getOtherAtom(atom);
			neighbour = other.getElement();
			chargedNeighbour |= other.getCharge() > 0;
		}
		int code;
		switch (symbol) {
		case "C":
			code = charge < 0 ? 10 : charge > 0 ? 11 : atom.getRadicalCount() > 0 ? 12 : triple > 0 || multiple > 1 ? 1 : multiple > 0 ? 2 : 3;
			break;
		case "O":
			code = charge < 0 ? 18 : multiple > 0 ? 15 : 16;
			break;
		case "N":
			code = triple > 0 ? 24 : multiple > 0 ? (charge > 0 ? 31 : 25) : (charge > 0 ? 32 : 26);
			break;
		case "H":
			code = "N".equals(neighbour) && chargedNeighbour ? 43 : "N".equals(neighbour) || "O".equals(neighbour) ? 42 : 41;
			break;
		case "S":
			code = charge < 0 ? 51 : multiple == 0 && atom.getBonds().size() <= 2 ? 49 : 52;
			break;
		case "B":
			code = atom.getBonds().size() > 3 ? 55 : 54;
			break;
		default:
			code = 64;
			for (Object o : templates.values()) {
				AtomTemplateTable template = (AtomTemplateTable) o;
				if (template.element != null && template.label.equals(symbol)) {
					code = template.typeCode;
					break;
				}
			}
		}
		return (AtomTemplateTable) templates.get(Integer.valueOf(code));
	}
}
