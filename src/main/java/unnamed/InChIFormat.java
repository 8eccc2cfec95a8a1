/*
 * Converts between the program's atoms and bonds and InChI text with the jna-inchi library.
 * Writing builds one InchiInput from all atoms and bonds, divides coordinates by the molecule
 * ratio and negates y unless flipY is set, then writes the InChI with optional AuxInfo and
 * InChIKey lines. Parsing pairs each InChI line with an AuxInfo line that follows it and hands
 * each pair to add. add rebuilds the atoms, bonds and hydrogen counts, reversing the same scaling.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point3f;

import io.github.dan2097.jnainchi.InchiAtom;
import io.github.dan2097.jnainchi.InchiBond;
import io.github.dan2097.jnainchi.InchiBondType;
import io.github.dan2097.jnainchi.InchiInput;
import io.github.dan2097.jnainchi.InchiInputFromAuxinfoOutput;
import io.github.dan2097.jnainchi.InchiInputFromInchiOutput;
import io.github.dan2097.jnainchi.InchiOutput;
import io.github.dan2097.jnainchi.InchiRadical;
import io.github.dan2097.jnainchi.InchiStatus;
import io.github.dan2097.jnainchi.JnaInchi;

/**
 * IUPAC InChI through the InChI library (jna-inchi). Writing gives the standard InChI of all structures, followed by
 * the AuxInfo and the InChIKey on lines of their own if asked. Reading takes each "InChI=" line; the coordinates
 * come from an "AuxInfo=" line that follows it, if there is one.
 */
public final class InChIFormat extends ChemFormat {

	/**
	 * These are per-instance options that start from the settings values; the setters and the
	 * checkboxes added in addOptions change these options.
	 */
	private final BooleanOption includeAuxInfo = Settings.inchiAuxInfo.copy();
	private final BooleanOption includeKey = Settings.inchiKey.copy();

	public InChIFormat() {
		super(FileFormat2.INCHI);
	}

	public void setWriteAuxInfo(boolean write) {
		this.includeAuxInfo.value = write;
	}

	public void setWriteKey(boolean write) {
		this.includeKey.value = write;
	}

	@Override
	public void addOptions(AppContext context, OptionsBuilder builder) {
		builder.addOption("Include Auxiliary Information", new CheckBoxSetting(this.includeAuxInfo, ""));
		builder.addOption("Include Key", new CheckBoxSetting(this.includeKey, ""));
	}

	/**
	 * Writes the InChI of all the molecules as one structure.
	 *
	 * @throws ExportException if the InChI library rejects the structure
	 */
	@Override
	protected void writeContent(ArrayList molecules, ArrayList objects) throws IOException {
		InchiInput input = new InchiInput();
		HashMap<Atom2, InchiAtom> map = new HashMap<>();
		// Coordinates are divided by the ratio here and multiplied by it in add. y is negated
		// unless flipY is set, and add applies the same rule.
		float ratio = MoleculeUtils.getRatio(this.flipY);
		for (Object o : this.atoms) {
			Atom2 atom = (Atom2) o;
			Point3f p = atom.getPosition();
			InchiAtom inchiAtom = new InchiAtom(formatSymbol(atom.getElement()), p.x / ratio, p.y / ratio * (this.flipY ? 1 : -1), p.z / ratio);
			inchiAtom.setCharge(Math.round(atom.getCharge()));
			inchiAtom.setImplicitHydrogen(atom.getImplicitHydrogenCount());
			if (atom.getIsotope() > 0) {
				inchiAtom.setIsotopicMass(atom.getIsotope());
			}
			// A radical count of 1 maps to doublet and 2 to triplet; any other count becomes none.
			inchiAtom.setRadical(atom.getRadicalCount() == 1 ? InchiRadical.DOUBLET : atom.getRadicalCount() == 2 ? InchiRadical.TRIPLET : InchiRadical.NONE);
			map.put(atom, inchiAtom);
			input.addAtom(inchiAtom);
		}
		for (Object o : this.bonds) {
			Bond2 bond = (Bond2) o;
			// Zero-order bonds and bonds with an end outside this.atoms are left out, since both
			// ends must already be in the map.
			if (bond.getType() == BondType.ZERO || !map.containsKey(bond.getFirstAtom()) || !map.containsKey(bond.getSecondAtom())) {
				continue;
			}
			// Other types use their order, rounded and clamped to 1..3, as an index into
			// InchiBondType.values(). For example, order 1.5 rounds to 2 and picks values()[2].
			InchiBondType type = bond.getType() == BondType.RESONANCE ? InchiBondType.ALTERN
					: InchiBondType.values()[Math.max(1, Math.min(3, Math.round(bond.getType().getOrder())))];
			input.addBond(new InchiBond(map.get(bond.getFirstAtom()), map.get(bond.getSecondAtom()), type));
		}
		InchiOutput output = JnaInchi.toInchi(input);
		// Only an error status or a missing InChI aborts the export; a warning still writes.
		if (output.getStatus() == InchiStatus.ERROR || output.getInchi() == null) {
			throw new ExportException("InChI could not be generated: " + output.getMessage());
		}
		this.out.write(output.getInchi());
		if (this.includeAuxInfo.value) {
			// Each extra part starts with a newline, so with both options on, the output is the
			// InChI, the AuxInfo and the key on three lines.
			this.out.write("\n" + output.getAuxInfo());
		}
		if (this.includeKey.value) {
			this.out.write("\n" + JnaInchi.inchiToInchiKey(output.getInchi()).getInchiKey());
		}
	}

	@Override
	protected void parse(StringReader reader) {
		try (BufferedReader lines = new BufferedReader(reader)) {
			String inchi = null;
			String line;
			while ((line = lines.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("InChI=")) {
					// A new InChI line flushes the pending one that had no AuxInfo, so each InChI
					// line is added once.
					if (inchi != null) {
						add(inchi, null);
					}
					inchi = line;
				} else if (line.startsWith("AuxInfo=") && inchi != null) {
					add(inchi, line);
					inchi = null;
				}
			}
			if (inchi != null) {
				add(inchi, null);
			}
		} catch (IOException e) {
			throw new ReadException(e.getMessage());
		}
	}

	/** Adds the structure of an InChI, with the coordinates of its AuxInfo if given. */
	private void add(String inchi, String auxInfo) {
		InchiInput input = null;
		String message = null;
		// AuxInfo is tried first because it carries coordinates. If it fails, the InChI itself is
		// parsed and its message is kept for the error.
		if (auxInfo != null) {
			InchiInputFromAuxinfoOutput fromAux = JnaInchi.getInchiInputFromAuxInfo(auxInfo, false, false);
			if (fromAux.getStatus() != InchiStatus.ERROR) {
				input = fromAux.getInchiInput();
			}
		}
		if (input == null) {
			InchiInputFromInchiOutput fromInchi = JnaInchi.getInchiInputFromInchi(inchi);
			if (fromInchi.getStatus() != InchiStatus.ERROR) {
				input = fromInchi.getInchiInput();
			}
			message = fromInchi.getMessage();
		}
		if (input == null) {
			// In lenient mode an unreadable InChI is skipped and parsing goes on with the next
			// line.
			if (this.lenient) {
				return;
			}
			throw new ReadException("Invalid InChI: " + (message == null ? inchi : message));
		}
		float ratio = MoleculeUtils.getRatio(this.flipY);
		HashMap<InchiAtom, Atom2> map = new HashMap<>();
		for (InchiAtom inchiAtom : input.getAtoms()) {
			Atom2 atom = this.molecule.newAtom(inchiAtom.getElName(), new Point3f((float) inchiAtom.getX() * ratio,
					(float) inchiAtom.getY() * ratio * (this.flipY ? 1 : -1), (float) inchiAtom.getZ() * ratio));
			atom.setCharge(inchiAtom.getCharge());
			if (inchiAtom.getIsotopicMass() > 0) {
				atom.setIsotope(inchiAtom.getIsotopicMass());
			}
			atom.setRadicalCount(inchiAtom.getRadical() == InchiRadical.DOUBLET ? 1 : inchiAtom.getRadical() == InchiRadical.TRIPLET ? 2 : 0);
			map.put(inchiAtom, atom);
			addAtom(atom);
		}
		for (InchiBond inchiBond : input.getBonds()) {
			// Alternating becomes resonance, double becomes 2 and triple becomes 3; every other
			// InChI bond type falls back to single.
			BondType type = inchiBond.getType() == InchiBondType.ALTERN ? BondType.RESONANCE
					: BondType.fromOrder(inchiBond.getType() == InchiBondType.DOUBLE ? 2 : inchiBond.getType() == InchiBondType.TRIPLE ? 3 : 1);
			addBond(this.molecule.newBond(map.get(inchiBond.getStart()), map.get(inchiBond.getEnd()), type));
		}
		// hydrogens the valence does not give are kept as fixed counts
		for (InchiAtom inchiAtom : input.getAtoms()) {
			Atom2 atom = map.get(inchiAtom);
			// This is a second pass after all bonds are added. Only atoms whose count differs from
			// the InChI value get a fixed hydrogen count.
			if (atom.getImplicitHydrogenCount() != inchiAtom.getImplicitHydrogen()) {
				atom.setHydrogenCount(inchiAtom.getImplicitHydrogen());
			}
		}
	}
}
