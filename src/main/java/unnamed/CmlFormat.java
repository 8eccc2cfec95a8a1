/*
 * Reads and writes molecules as CML with JDOM, in plain form or, with version 2, wrapped in a
 * Marvin document with electron flow arrows. read parses the XML and walks it depth first. Each
 * molecule element gives a graph whose atoms are registered in atomsById, so bonds and flow arrows
 * met later can name them, and postProcess ends the read. write numbers the atoms a1, a2 and so on
 * in list order, emits molecules with atoms and bonds as elements or as space-separated array
 * attributes, then the flow arrows. Coordinates pass through scaleCoordinate and unscaleCoordinate
 * in 2D, or through the bare ratio in 3D when flipY is set.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.vecmath.Point3f;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.XMLReaders;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import lombok.SneakyThrows;

/**
 * Chemical Markup Language: molecules with atoms ({@code atom} elements or the {@code atomArray} attribute form) and
 * bonds. Version 2 wraps the content in a ChemAxon Marvin document ({@code MDocument}) with its electron flow arrows.
 * Attributes of atoms and molecules that CML does not define are kept as properties named "meta_mrv_" and the
 * attribute, the defined attributes of a molecule as "meta_cml_" and the attribute; every {@code molecule} element,
 * also a nested one (an S-group of Marvin), is read as a molecule of its own for {@link #postProcess()}.
 */
public class CmlFormat extends Exporter {

	private static final Namespace CML = Namespace.getNamespace("http://www.xml-cml.org/schema");
	private static final Namespace MARVIN = Namespace.getNamespace("http://www.chemaxon.com");
	/**
	 * Names listed here are never stored as meta_mrv_ properties, even title and count, which
	 * readAtom does not interpret.
	 */
	private static final HashSet<String> ATOM_ATTRIBUTES = new HashSet<>(List.of("id", "elementType", "x2", "y2", "x3", "y3", "z3", "formalCharge",
			"hydrogenCount", "isotopeNumber", "isotope", "spinMultiplicity", "title", "count"));
	/**
	 * Picks the property prefix in readMolecule: "id" becomes meta_cml_id, while Marvin's molID
	 * becomes meta_mrv_molID.
	 */
	private static final HashSet<String> MOLECULE_ATTRIBUTES = new HashSet<>(List.of("id", "title", "role", "atomRefs", "ref", "count", "formalCharge"));

	/** The atoms read, by their id. */
	protected final HashMap atomsById = new HashMap();
	/**
	 * Array form for write; the checkbox added in addOptions edits this field, and write ignores
	 * it for Marvin output.
	 */
	private final BooleanOption arrays = Settings.cmlArrays.copy();
	/** 1 for plain CML, 2 for a Marvin document. */
	private int version = 1;

	public CmlFormat(FileFormat2 format) {
		super(format);
	}

	/**
	 * write tests version == 2, so any other value writes plain CML.
	 */
	public final void setVersion(int version) {
		this.version = version;
	}

	@Override
	public void reset() {
		super.reset();
		// Ids of an earlier file must not resolve in the bonds or arrows of the next one.
		this.atomsById.clear();
	}

	/**
	 * Converts a coordinate of the program to the file: the view ratio is taken out and 2D y coordinates point up.
	 *
	 * @param vertical whether it is a y coordinate
	 */
	public float scaleCoordinate(float length, boolean vertical) {
		// Only a 2D y coordinate changes sign. For example, with a ratio of 2, y = 10 is written
		// as -5 and x = 10 as 5.
		return (vertical && !this.flipY ? -1 : 1) * length / MoleculeUtils.getRatio(this.flipY);
	}

	/** Converts a coordinate of the file to the program, the inverse of {@link #scaleCoordinate}. */
	public float unscaleCoordinate(float length, boolean vertical) {
		// Same sign and ratio as scaleCoordinate, so -5 read with a ratio of 2 gives back y = 10.
		return (vertical && !this.flipY ? -1 : 1) * length * MoleculeUtils.getRatio(this.flipY);
	}

	@Override
	public void addOptions(AppContext context, OptionsBuilder builder) {
		builder.addOption("Write Atoms and Bonds as Arrays", new CheckBoxSetting(this.arrays, ""));
	}

	@Override
	public void read(InputSource source) {
		// Checked before reset, so a null source leaves the previous state untouched.
		if (source == null) {
			throw new ReadException("No input");
		}
		reset();
		try {
			// Non-validating, with external entities and external DTD loading off, so only the
			// reader's content is parsed.
			SAXBuilder builder = new SAXBuilder(XMLReaders.NONVALIDATING);
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document = builder.build(source.getReader());
			readElement(document.getRootElement());
		} catch (Exception e) {
			throw new ReadException("The CML could not be read: " + e.getMessage());
		}
		postProcess();
	}

	private void readElement(Element element) {
		// A molecule element ends the descent, because readMolecule reads its own nested
		// molecules.
		if ("molecule".equals(element.getName())) {
			readMolecule(element);
			return;
		}
		// Flow arrows resolve atoms through atomsById, so only atoms of molecules earlier in the
		// document can be reached. write puts the arrows after the structure.
		if (XmlTag.ELECTRON_FLOW.getName().equals(element.getName())) {
			readFlow(element);
			return;
		}
		for (Element child : element.getChildren()) {
			readElement(child);
		}
	}

	private void readMolecule(Element element) {
		Molecule graph = this.molecule.newMolecule(true);
		for (Attribute attribute : element.getAttributes()) {
			// Every attribute is kept, with meta_cml_ for the names CML defines and meta_mrv_ for
			// the rest.
			graph.getProperties().put((MOLECULE_ATTRIBUTES.contains(attribute.getName()) ? "meta_cml_" : "meta_mrv_") + attribute.getName(), attribute.getValue());
		}
		// Added before nested molecules are read, so a parent precedes its S-groups in
		// this.molecules.
		this.molecules.add(graph);
		ArrayList<Element> nested = new ArrayList<>();
		HashMap<Atom2, Integer> hydrogenCounts = new HashMap<>();
		for (Element child : element.getChildren()) {
			if ("atomArray".equals(child.getName())) {
				// The attribute form is read only from a childless atomArray that has atomID; atom
				// children are read by the loop below.
				if (child.getChildren().isEmpty() && child.getAttribute("atomID") != null) {
					readAtomArray(child, graph, hydrogenCounts);
				}
				for (Element atom : child.getChildren()) {
					if ("atom".equals(atom.getName())) {
						readAtom(atom.getAttributes(), graph, hydrogenCounts);
					}
				}
			} else if ("bondArray".equals(child.getName())) {
				if (child.getChildren().isEmpty() && child.getAttribute("atomRef1") != null) {
					// Parallel lists: entry i of atomRef1 bonds to entry i of atomRef2.
					String[] first = child.getAttributeValue("atomRef1").trim().split("\\s+");
					String[] second = child.getAttributeValue("atomRef2").trim().split("\\s+");
					// A missing order splits to one empty token, which falls to SINGLE in addBond;
					// further bonds default to "1".
					String[] orders = child.getAttributeValue("order", "").trim().split("\\s+");
					for (int i = 0; i < first.length; i++) {
						addBond(graph, first[i], second[i], i < orders.length ? orders[i] : "1", null);
					}
				}
				for (Element bond : child.getChildren()) {
					if ("bond".equals(bond.getName())) {
						// A missing or malformed atomRefs2 gives a token count other than two, and
						// the bond is skipped.
						String[] refs = bond.getAttributeValue("atomRefs2", "").trim().split("\\s+");
						Element stereo = bond.getChild("bondStereo", bond.getNamespace());
						if (refs.length == 2) {
							addBond(graph, refs[0], refs[1], bond.getAttributeValue("order", "1"), stereo == null ? null : stereo.getTextTrim());
						}
					}
				}
			} else if ("molecule".equals(child.getName())) {
				nested.add(child);
			}
		}
		// a given hydrogen count includes the hydrogens drawn as atoms
		for (Atom2 atom : hydrogenCounts.keySet()) {
			// Runs after all bonds of this molecule are read. Example: hydrogenCount 3 with one
			// bonded H atom gives 2 implicit hydrogens. A negative result, or the count the atom
			// already has, leaves the atom unchanged.
			int implicit = hydrogenCounts.get(atom) - boundHydrogenCount(atom);
			if (implicit >= 0 && implicit != atom.getImplicitHydrogenCount()) {
				atom.setHydrogenCount(implicit);
			}
		}
		// Nested molecules come after their parent's atoms, bonds and hydrogen counts.
		for (Element child : nested) {
			readMolecule(child);
		}
	}

	private void readAtomArray(Element array, Molecule graph, HashMap<Atom2, Integer> hydrogenCounts) {
		HashMap<String, String[]> columns = new HashMap<>();
		for (Attribute attribute : array.getAttributes()) {
			// Each attribute becomes a column of whitespace-separated tokens, one token per atom.
			columns.put(attribute.getName(), attribute.getValue().trim().split("\\s+"));
		}
		String[] ids = columns.get("atomID");
		for (int i = 0; i < ids.length; i++) {
			ArrayList<Attribute> attributes = new ArrayList<>();
			// Row i turns atomID back into "id", so readAtom registers the atom. For atomID="a1
			// a2" elementType="C O", row 1 gets id a2 and element O.
			attributes.add(new Attribute("id", ids[i]));
			for (String name : columns.keySet()) {
				// A shorter column simply gives nothing to the rows past its end.
				if (!"atomID".equals(name) && i < columns.get(name).length) {
					attributes.add(new Attribute(name, columns.get(name)[i]));
				}
			}
			readAtom(attributes, graph, hydrogenCounts);
		}
	}

	private void readAtom(List<Attribute> attributes, Molecule graph, HashMap<Atom2, Integer> hydrogenCounts) {
		HashMap<String, String> values = new HashMap<>();
		for (Attribute attribute : attributes) {
			values.put(attribute.getName(), attribute.getValue());
		}
		Point3f position;
		// 3D coordinates win over 2D when both are present; z3 defaults to 0, and missing 2D
		// coordinates default to 0.
		if (values.containsKey("x3") && values.containsKey("y3")) {
			position = new Point3f(Float.parseFloat(values.get("x3")), Float.parseFloat(values.get("y3")), Float.parseFloat(values.getOrDefault("z3", "0")));
			float ratio = MoleculeUtils.getRatio(this.flipY);
			// The inverse of atomAttributes: multiplied by the ratio, with y negated unless flipY.
			position.set(position.x * ratio, position.y * ratio * (this.flipY ? 1 : -1), position.z * ratio);
		} else {
			position = new Point3f(unscaleCoordinate(Float.parseFloat(values.getOrDefault("x2", "0")), false),
					unscaleCoordinate(Float.parseFloat(values.getOrDefault("y2", "0")), true), 0);
		}
		Atom2 atom = this.molecule.newAtom(values.getOrDefault("elementType", Element2.CARBON.getSymbol()), position);
		if (values.containsKey("formalCharge")) {
			atom.setCharge(Float.parseFloat(values.get("formalCharge")));
		}
		if (values.containsKey("isotopeNumber") || values.containsKey("isotope")) {
			// isotopeNumber is preferred over isotope, and the value is rounded, so "13.0" gives
			// 13.
			atom.setIsotope(Math.round(Float.parseFloat(values.getOrDefault("isotopeNumber", values.get("isotope")))));
		}
		if (values.containsKey("spinMultiplicity")) {
			// Spin multiplicity 2 means one radical.
			atom.setRadicalCount(Integer.parseInt(values.get("spinMultiplicity")) - 1);
		}
		if (values.containsKey("hydrogenCount")) {
			// Applied in readMolecule once bonded hydrogens can be counted.
			hydrogenCounts.put(atom, Integer.valueOf(values.get("hydrogenCount")));
		}
		for (String name : values.keySet()) {
			if (!ATOM_ATTRIBUTES.contains(name)) {
				atom.getProperties().put("meta_mrv_" + name, values.get(name));
			}
		}
		// An atom without id is still added but cannot be named by a bond or an arrow.
		if (values.containsKey("id")) {
			this.atomsById.put(values.get("id"), atom);
		}
		graph.getAtoms().add(atom);
		addAtom(atom);
	}

	private void addBond(Molecule graph, String first, String second, String order, String stereo) {
		Atom2 a = (Atom2) this.atomsById.get(first);
		Atom2 b = (Atom2) this.atomsById.get(second);
		// A bond to an unknown id is dropped without error.
		if (a == null || b == null) {
			return;
		}
		BondType type;
		// Uppercased with the root locale, so "d" is read as D, a double bond.
		switch (order.toUpperCase(Locale.ROOT)) {
		case "2":
		case "D":
			type = BondType.DOUBLE;
			break;
		case "3":
		case "T":
			type = BondType.TRIPLE;
			break;
		case "4":
			type = BondType.QUADRUPLE;
			break;
		case "A":
			type = BondType.RESONANCE;
			break;
		default:
			// Stereo matters only here: order "1" with bondStereo "W" gives PROTRUDING, "H" gives
			// RECESSED. Any other unknown order is single.
			type = "W".equals(stereo) ? BondType.PROTRUDING : "H".equals(stereo) ? BondType.RECESSED : BondType.SINGLE;
		}
		Bond2 bond = this.molecule.newBond(a, b, type);
		graph.getBonds().add(bond);
		addBond(bond);
	}

	/** Reads an electron flow arrow of a Marvin document: its source and target are sets of one or two atoms. */
	private void readFlow(Element flow) {
		ArrayList<ArrayList<Atom2>> points = new ArrayList<>();
		for (Element point : flow.getChildren()) {
			ArrayList<Atom2> atoms = new ArrayList<>();
			String refs = point.getAttributeValue("atomRefs", point.getAttributeValue("atomRef", ""));
			for (StringTokenizer tokens = new StringTokenizer(refs); tokens.hasMoreTokens();) {
				String ref = tokens.nextToken();
				// The text up to the first dot is stripped, so "m1.a3" finds a3; a token without a
				// dot is used whole.
				Atom2 atom = (Atom2) this.atomsById.get(ref.substring(ref.indexOf('.') + 1));
				if (atom != null) {
					atoms.add(atom);
				}
			}
			if (!atoms.isEmpty()) {
				points.add(atoms);
			}
		}
		// Unresolved atoms and empty points are dropped; an arrow needs exactly a source and a
		// target.
		if (points.size() != 2) {
			return;
		}
		// headFlags "2" marks a one-electron arrow, as flowElement writes it; anything else means
		// two electrons.
		int electrons = "2".equals(flow.getAttributeValue("headFlags")) ? 1 : 2;
		ArrayList<Atom2> target = points.get(1);
		FlowArrow arrow = new FlowArrow(bondOrAtom(points.get(0)), bondOrAtom(target), electrons);
		// Two target atoms without a bond between them give an atom target, and the second atom
		// becomes the partner.
		if (target.size() == 2 && arrow.getTarget() instanceof Atom2) {
			arrow.setPartner(target.get(1));
		}
		this.objects.add(arrow);
	}

	private static Annotated bondOrAtom(ArrayList<Atom2> atoms) {
		// With two atoms, a bond joining them wins; otherwise the first atom stands for the point.
		if (atoms.size() == 2) {
			for (Bond2 bond : atoms.get(0).getBonds()) {
				if (bond.containsAtom(atoms.get(1))) {
					return bond;
				}
			}
		}
		return atoms.get(0);
	}

	/**
	 * Ends a read: the molecules become the connected parts of what was read.
	 */
	protected void postProcess() {
		// The per-element molecules collected while reading are dropped before finishRead.
		this.molecules.clear();
		finishRead();
		finish();
	}

	/** Forgets the ids of the atoms read, which only mean something within the file. */
	protected final void finish() {
		this.atomsById.clear();
	}

	@Override
	@SneakyThrows(IOException.class)
	public void write(BufferedWriter writer, String title, ArrayList molecules, ArrayList shapes, ExportOptions options, AppSettings settings)
			throws FormatException {
		if (writer == null || title == null || molecules == null || shapes == null || options == null) {
			throw new FormatException(writer, title, molecules, shapes, options);
		}
		// reset runs before populate refills the lists that the rest of write reads: atoms, bonds,
		// molecules and objects.
		reset();
		populate(molecules, shapes);
		if (Settings.centerAtOrigin.value) {
			new BasicMoleculeGraph(this.atoms, this.bonds).setOrigin(new Point3f());
		}
		boolean marvin = this.version == 2;
		Namespace namespace = marvin ? MARVIN : CML;
		Element root = new Element("cml", namespace);
		Element parent = root;
		if (marvin) {
			Element document = new Element("MDocument", namespace);
			root.addContent(document);
			parent = new Element(XmlTag.CHEMICAL_STRUCTURE.getName(), namespace);
			document.addContent(parent);
		}
		HashMap<Atom2, String> ids = new HashMap<>();
		for (int i = 0; i < this.atoms.size(); i++) {
			// Ids are unique across the whole file; for example, the third atom is a3.
			ids.put((Atom2) this.atoms.get(i), "a" + (i + 1));
		}
		// Marvin keeps all fragments in one molecule, CML writes one molecule element per molecule
		ArrayList<Molecule> groups = new ArrayList<>();
		// Marvin writes a single molecule, m1, which pointElement refers to.
		if (marvin) {
			groups.add(new BasicMoleculeGraph(this.atoms, this.bonds));
		} else {
			for (Object o : this.molecules) {
				groups.add((Molecule) o);
			}
		}
		// Counts across molecules, so bond ids b1, b2 and so on stay unique in the file.
		int bondNumber = 0;
		for (int m = 0; m < groups.size(); m++) {
			Molecule group = groups.get(m);
			Element molecule = new Element("molecule", namespace);
			molecule.setAttribute(marvin ? "molID" : "id", "m" + (m + 1));
			if (!marvin && options.getTitle() != null) {
				molecule.setAttribute("title", options.getTitle());
			}
			Element atomArray = new Element("atomArray", namespace);
			// Marvin output always uses atom elements.
			if (this.arrays.value && !marvin) {
				writeAtomArray(atomArray, group, ids);
			} else {
				for (Object o : group.getAtoms()) {
					Element atom = new Element("atom", namespace);
					for (String[] attribute : atomAttributes((Atom2) o, ids)) {
						atom.setAttribute(attribute[0], attribute[1]);
					}
					atomArray.addContent(atom);
				}
			}
			molecule.addContent(atomArray);
			// A molecule without bonds gets no bondArray.
			if (!group.getBonds().isEmpty()) {
				Element bondArray = new Element("bondArray", namespace);
				StringBuilder first = new StringBuilder();
				StringBuilder second = new StringBuilder();
				StringBuilder orders = new StringBuilder();
				for (Object o : group.getBonds()) {
					Bond2 bond = (Bond2) o;
					// The array form builds three parallel lists instead of elements and writes no
					// bond ids.
					if (this.arrays.value && !marvin) {
						first.append(first.length() > 0 ? " " : "").append(ids.get(bond.getFirstAtom()));
						second.append(second.length() > 0 ? " " : "").append(ids.get(bond.getSecondAtom()));
						orders.append(orders.length() > 0 ? " " : "").append(orderCode(bond));
						continue;
					}
					Element element = new Element("bond", namespace);
					element.setAttribute("id", "b" + ++bondNumber);
					element.setAttribute("atomRefs2", ids.get(bond.getFirstAtom()) + " " + ids.get(bond.getSecondAtom()));
					element.setAttribute("order", orderCode(bond));
					// W and H are the same codes addBond reads back.
					if (bond.getType() == BondType.PROTRUDING || bond.getType() == BondType.RECESSED) {
						element.addContent(new Element("bondStereo", namespace).setText(bond.getType() == BondType.PROTRUDING ? "W" : "H"));
					}
					bondArray.addContent(element);
				}
				if (this.arrays.value && !marvin) {
					bondArray.setAttribute("atomRef1", first.toString());
					bondArray.setAttribute("atomRef2", second.toString());
					bondArray.setAttribute("order", orders.toString());
				}
				molecule.addContent(bondArray);
			}
			parent.addContent(molecule);
		}
		if (marvin) {
			for (Object o : this.objects) {
				if (o instanceof FlowArrow) {
					// Arrows go into the MDocument, after the chemical structure, so that a reader
					// meets the atoms first.
					parent.getParentElement().addContent(flowElement((FlowArrow) o, ids, namespace));
				}
			}
		}
		// Pretty-printed as UTF-8. The writer is closed afterwards, and SneakyThrows lets an
		// IOException through undeclared.
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8"));
		outputter.output(new Document(root), writer);
		writer.close();
	}

	private ArrayList<String[]> atomAttributes(Atom2 atom, HashMap<Atom2, String> ids) {
		ArrayList<String[]> attributes = new ArrayList<>();
		Point3f p = atom.getPosition();
		attributes.add(new String[] { "id", ids.get(atom) });
		attributes.add(new String[] { "elementType", atom.getElement() });
		// In 3D the coordinates are divided by the ratio without the y sign change that readAtom
		// undoes.
		if (this.flipY) {
			float ratio = MoleculeUtils.getRatio(true);
			attributes.add(new String[] { "x3", format(p.x / ratio) });
			attributes.add(new String[] { "y3", format(p.y / ratio) });
			attributes.add(new String[] { "z3", format(p.z / ratio) });
		} else {
			attributes.add(new String[] { "x2", format(scaleCoordinate(p.x, false)) });
			attributes.add(new String[] { "y2", format(scaleCoordinate(p.y, true)) });
		}
		if (atom.getCharge() != 0) {
			// The charge is rounded, and 0 is left out.
			attributes.add(new String[] { "formalCharge", Integer.toString(Math.round(atom.getCharge())) });
		}
		if (atom.getIsotope() > 0) {
			attributes.add(new String[] { "isotopeNumber", Integer.toString(atom.getIsotope()) });
		}
		if (atom.getRadicalCount() > 0) {
			// One radical is written as spin multiplicity 2.
			attributes.add(new String[] { "spinMultiplicity", Integer.toString(atom.getRadicalCount() + 1) });
		}
		// The inverse of readMolecule: 2 implicit hydrogens plus one H atom are written as 3.
		if (atom.getHydrogenCount() >= 0) {
			// the written count includes the hydrogens drawn as atoms
			attributes.add(new String[] { "hydrogenCount", Integer.toString(atom.getHydrogenCount() + boundHydrogenCount(atom)) });
		}
		return attributes;
	}

	/** @return the number of hydrogen atoms bonded to the atom */
	private static int boundHydrogenCount(Atom2 atom) {
		int count = 0;
		for (Bond2 bond : atom.getBonds()) {
			if ("H".equals(bond.getOtherAtom(atom).getElement())) {
				count++;
			}
		}
		return count;
	}

	private void writeAtomArray(Element atomArray, Molecule group, HashMap<Atom2, String> ids) {
		// Array form writes only these columns, so isotope, radical and hydrogen counts are lost.
		// z3 is filled only in 3D.
		String[] names = { "atomID", "elementType", this.flipY ? "x3" : "x2", this.flipY ? "y3" : "y2", "z3", "formalCharge" };
		StringBuilder[] columns = new StringBuilder[names.length];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new StringBuilder();
		}
		for (Object o : group.getAtoms()) {
			ArrayList<String[]> attributes = atomAttributes((Atom2) o, ids);
			HashMap<String, String> values = new HashMap<>();
			for (String[] attribute : attributes) {
				values.put("id".equals(attribute[0]) ? "atomID" : attribute[0], attribute[1]);
			}
			// Every atom gets a charge token, so the formalCharge column stays aligned with
			// atomID.
			values.putIfAbsent("formalCharge", "0");
			for (int i = 0; i < names.length; i++) {
				if (values.containsKey(names[i])) {
					columns[i].append(columns[i].length() > 0 ? " " : "").append(values.get(names[i]));
				}
			}
		}
		for (int i = 0; i < names.length; i++) {
			// A column no atom filled, such as z3 in 2D, is left out.
			if (columns[i].length() > 0) {
				atomArray.setAttribute(names[i], columns[i].toString());
			}
		}
	}

	private static String orderCode(Bond2 bond) {
		if (bond.getType() == BondType.RESONANCE) {
			return "A";
		}
		// A type whose order rounds to 0 or below is written as 1; a quadruple bond gives "4",
		// which addBond reads back.
		return Integer.toString(Math.max(1, Math.round(bond.getType().getOrder())));
	}

	private Element flowElement(FlowArrow arrow, HashMap<Atom2, String> ids, Namespace namespace) {
		Element flow = new Element(XmlTag.ELECTRON_FLOW.getName(), namespace);
		if (arrow.getElectronCount() == 1) {
			// Two-electron arrows carry no headFlags, which readFlow reads as 2.
			flow.setAttribute("headFlags", "2");
		}
		flow.addContent(pointElement(arrow.getOrigin(), null, ids, namespace));
		flow.addContent(pointElement(arrow.getTarget(), arrow.getPartner(), ids, namespace));
		return flow;
	}

	private static Element pointElement(Annotated end, Annotated partner, HashMap<Atom2, String> ids, Namespace namespace) {
		StringBuilder refs = new StringBuilder();
		if (end instanceof Bond2) {
			// A bond end lists both of its atoms; an atom end lists itself and any partner. Each
			// ref gets the m1. prefix that readFlow strips.
			refs.append("m1.").append(ids.get(((Bond2) end).getFirstAtom())).append(" m1.").append(ids.get(((Bond2) end).getSecondAtom()));
		} else {
			refs.append("m1.").append(ids.get(end));
			if (partner != null) {
				refs.append(" m1.").append(ids.get(partner));
			}
		}
		return new Element("MAtomSetPoint", namespace).setAttribute("atomRefs", refs.toString());
	}

	private static String format(float value) {
		// The root locale keeps a dot as the decimal point: 1.5 is written as "1.5000".
		return String.format(Locale.ROOT, "%.4f", value);
	}
}
