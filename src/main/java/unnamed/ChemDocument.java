/*
 * Reads and writes molecules as XML through the Exporter base class. read parses the input with
 * JDOM, rebuilds the atoms and bonds of each m element into the inherited molecule, and then calls
 * finishRead. write turns each given molecule into m, a and b elements and outputs them compactly.
 * In write, an atom's id is "a" plus its index, and read looks up bond ends through a map of those
 * ids, so a bond only links atoms of its own m element. The path field is shared: read replaces it
 * with the root's attribute, and write outputs it when it is set.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3f;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.XMLReaders;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * The ChemDoodle XML document (ICXML, root {@code <d format="s:icxml">}) that the program embeds in images and
 * writes as autosave: the molecules with their atoms ({@code a}: element, coordinates, charge, isotope, hydrogen
 * count, properties) and bonds ({@code b}: the atoms and the bond type), the title and the path of the document the
 * content belongs to. Graphics are not part of it.
 */
public final class ChemDocument extends Exporter {
	/** The file the content belongs to, null when it has none. */
	private String path;

	public ChemDocument() {
		super(FileFormat2.ICL);
	}

	/**
	 * Sets the path of the document the content is written for.
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	@Override
	public final void read(InputSource input) {
		if (input == null) {
			throw new ReadException("No input");
		}
		reset();
		try {
			SAXBuilder builder = new SAXBuilder(XMLReaders.NONVALIDATING);
			// External entities and external DTD loading are turned off, so the parser reads
			// nothing beyond the given input.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Element root = builder.build(input.getReader()).getRootElement();
			// Only the root name is checked; the format attribute is ignored.
			if (!"d".equals(root.getName())) {
				throw new ReadException("Not a ChemDoodle document");
			}
			this.metadata.setName(root.getAttributeValue("title", ""));
			// This becomes null when the attribute is absent, replacing any path set earlier.
			this.path = root.getAttributeValue("path");
			for (Element m : root.getChildren("m")) {
				HashMap<String, Atom2> atoms = new HashMap<>();
				for (Element a : m.getChildren("a")) {
					// A missing l gives carbon, and missing coordinates give 0 through number.
					Atom2 atom = this.molecule.newAtom(a.getAttributeValue("l", Element2.CARBON.getSymbol()),
						new Point3f(number(a, "x"), number(a, "y"), number(a, "z")));
					atom.setCharge(number(a, "c"));
					atom.setIsotope(Math.round(number(a, "i")));
					// write omits h for a negative count, so such an atom is read back without
					// setHydrogenCount being called.
					if (a.getAttribute("h") != null) atom.setHydrogenCount(Math.round(number(a, "h")));
					for (Element p : a.getChildren("p")) {
						atom.getProperties().put(p.getAttributeValue("k"), p.getAttributeValue("v"));
					}
					// With a duplicate id, the later atom wins the map entry, but both atoms are
					// still added.
					atoms.put(a.getAttributeValue("id"), atom);
					addAtom(atom);
				}
				for (Element b : m.getChildren("b")) {
					Atom2 first = atoms.get(b.getAttributeValue("b")), second = atoms.get(b.getAttributeValue("e"));
					// A bond naming an unknown id is dropped; an unknown type makes valueOf throw,
					// and the catch below wraps that.
					if (first != null && second != null) {
						addBond(this.molecule.newBond(first, second, BondType.valueOf(b.getAttributeValue("t", "SINGLE"))));
					}
				}
			}
		} catch (ReadException e) {
			// A ReadException is rethrown as it is, so its message is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw new ReadException("The ChemDoodle document could not be read: " + e.getMessage());
		}
		// This runs only when the whole parse succeeded.
		finishRead();
	}

	@Override
	public final void write(BufferedWriter writer, String title, ArrayList molecules, ArrayList shapes, ExportOptions options,
		AppSettings settings) throws IOException, FormatException {
		if (writer == null || title == null || molecules == null || shapes == null || options == null) {
			throw new FormatException(writer, title, molecules, shapes, options);
		}
		Element root = new Element("d");
		root.setAttribute("format", "s:icxml");
		root.setAttribute("version", "1");
		root.setAttribute("title", title);
		if (this.path != null) root.setAttribute("path", this.path);
		for (Object o : molecules) {
			Molecule molecule = (Molecule) o;
			Element m = new Element("m");
			ArrayList atoms = molecule.getAtoms();
			for (int i = 0; i < atoms.size(); i++) {
				Atom2 atom = (Atom2) atoms.get(i);
				Element a = new Element("a");
				// The id is the atom's index in getAtoms; for example, the third atom is "a2".
				a.setAttribute("id", "a" + i);
				a.setAttribute("l", atom.getElement());
				a.setAttribute("x", Float.toString(atom.getPosition().x));
				a.setAttribute("y", Float.toString(atom.getPosition().y));
				a.setAttribute("z", Float.toString(atom.getPosition().z));
				// Charge and isotope are written only when nonzero, and read restores 0 through
				// number's default.
				if (atom.getCharge() != 0) a.setAttribute("c", Float.toString(atom.getCharge()));
				if (atom.getIsotope() != 0) a.setAttribute("i", Integer.toString(atom.getIsotope()));
				if (atom.getHydrogenCount() >= 0) a.setAttribute("h", Integer.toString(atom.getHydrogenCount()));
				for (Map.Entry entry : (Iterable<Map.Entry>) atom.getProperties().entrySet()) {
					Element p = new Element("p");
					p.setAttribute("k", String.valueOf(entry.getKey()));
					p.setAttribute("v", String.valueOf(entry.getValue()));
					a.addContent(p);
				}
				m.addContent(a);
			}
			for (Object b : molecule.getBonds()) {
				Bond2 bond = (Bond2) b;
				Element e = new Element("b");
				e.setAttribute("b", "a" + atoms.indexOf(bond.getFirstAtom()));
				e.setAttribute("e", "a" + atoms.indexOf(bond.getSecondAtom()));
				e.setAttribute("t", bond.getType().name());
				m.addContent(e);
			}
			root.addContent(m);
		}
		// The writer is flushed so the document reaches the caller's stream before write returns.
		new XMLOutputter(Format.getCompactFormat()).output(new Document(root), writer);
		writer.flush();
	}

	/** The document has no options of its own. */
	private static float number(Element element, String name) {
		// An absent attribute parses as 0; text that is not a number throws NumberFormatException,
		// which read turns into a ReadException.
		return Float.parseFloat(element.getAttributeValue(name, "0"));
	}
}
