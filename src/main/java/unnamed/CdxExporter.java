package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Writes molecules in ChemDraw's binary CDX format, as other programs paste it from the clipboard ("ChemDraw
 * Interchange Format"): a document holding one page with a fragment per molecule, its atoms as nodes (element,
 * charge, mass number, 2D position in points) and its bonds (order and wedges). The graphics have no place in it.
 */
public final class CdxExporter implements OutputWriter {

	private static final int DOCUMENT = 0x8000, PAGE = 0x8001, FRAGMENT = 0x8003, NODE = 0x8004, BOND = 0x8005;
	private static final int NAME = 0x0030, POSITION = 0x0200, ELEMENT = 0x0402, ISOTOPE = 0x0420, CHARGE = 0x0421;
	private static final int ORDER = 0x0600, DISPLAY = 0x0601, BEGIN = 0x0604, END = 0x0605;

	private BufferedOutputStream out;
	private int nextId;

	@Override
	public final void write(BufferedOutputStream stream, String title, ArrayList molecules, ArrayList shapes, ExportOptions options)
			throws IOException, FormatException {
		this.out = stream;
		this.nextId = 1;
		stream.write("VjCD0100".getBytes(StandardCharsets.US_ASCII));
		stream.write(new byte[] { 4, 3, 2, 1 });
		stream.write(new byte[16]);
		beginObject(DOCUMENT);
		byte[] name = title.getBytes(StandardCharsets.ISO_8859_1);
		writeHeader(NAME, 2 + name.length);
		writeInt(0, 2);
		stream.write(name);
		beginObject(PAGE);
		for (Object o : molecules) {
			Molecule molecule = (Molecule) o;
			HashMap<Atom2, Integer> ids = new HashMap<>();
			beginObject(FRAGMENT);
			for (Object a : molecule.getAtoms()) {
				Atom2 atom = (Atom2) a;
				ids.put(atom, Integer.valueOf(this.nextId));
				beginObject(NODE);
				writeHeader(POSITION, 8);
				writeInt(Math.round(atom.getPosition().y * 65536), 4);
				writeInt(Math.round(atom.getPosition().x * 65536), 4);
				Element2 element = (Element2) AtomTypes.types.get(atom.getElement());
				writeProperty(ELEMENT, element == null ? 6 : element.getAtomicNumber(), 2);
				if (atom.getCharge() != 0) {
					writeProperty(CHARGE, Math.round(atom.getCharge()), 1);
				}
				if (atom.getIsotope() > 0) {
					writeProperty(ISOTOPE, atom.getIsotope(), 2);
				}
				endObject();
			}
			for (Object b : molecule.getBonds()) {
				Bond2 bond = (Bond2) b;
				beginObject(BOND);
				writeProperty(BEGIN, ids.get(bond.getFirstAtom()).intValue(), 4);
				writeProperty(END, ids.get(bond.getSecondAtom()).intValue(), 4);
				writeProperty(ORDER, order(bond.getType()), 2);
				if (bond.getType() == BondType.PROTRUDING || bond.getType() == BondType.RECESSED || bond.getType() == BondType.WAVY) {
					writeProperty(DISPLAY, bond.getType() == BondType.PROTRUDING ? 6 : bond.getType() == BondType.RECESSED ? 3 : 8, 2);
				}
				endObject();
			}
			endObject();
		}
		endObject();
		endObject();
		stream.flush();
	}

	/** The CDX bond order flag of a bond type. */
	private static int order(BondType type) {
		switch (type) {
			case DOUBLE:
				return 0x0002;
			case TRIPLE:
				return 0x0004;
			case QUADRUPLE:
				return 0x0008;
			case HALF_SINGLE:
				return 0x0040;
			case RESONANCE:
				return 0x0080;
			case DATIVE:
				return 0x1000;
			default:
				return 0x0001;
		}
	}

	private void beginObject(int tag) throws IOException {
		writeInt(tag, 2);
		writeInt(this.nextId++, 4);
	}

	private void endObject() throws IOException {
		writeInt(0, 2);
	}

	private void writeHeader(int tag, int length) throws IOException {
		writeInt(tag, 2);
		writeInt(length, 2);
	}

	private void writeProperty(int tag, int value, int length) throws IOException {
		writeHeader(tag, length);
		writeInt(value, length);
	}

	/** Writes the lowest bytes of a value, least significant first. */
	private void writeInt(int value, int length) throws IOException {
		for (int i = 0; i < length; i++) {
			this.out.write(value >> (8 * i));
		}
	}
}
