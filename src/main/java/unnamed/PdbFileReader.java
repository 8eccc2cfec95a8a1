/*
 * Reads and writes PDB text. read(InputSource) takes the first six columns of each line as a
 * record tag, hands known records to their RecordType parser together with an optional
 * ConectLoader, stops at the first ENDMDL, then flushes connections and builds bonds. write emits
 * header records, one HETATM and one CONECT record per atom, a MASTER record carrying a computed
 * CONECT line count, and END. read(InputStream) is a separate fixed-column parser that fills
 * chains, residues, helix and sheet ranges, hetero atoms and extra bonds across models, using the
 * inherited current-chain and residue state and a serial-to-atom lookup.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point3f;

import lombok.SneakyThrows;

public final class PdbFileReader extends AbstractStructureLoader {
	public static final Citation formatGuide;
	/**
	 * ConectLoader appends the template file name to this base.
	 */
	static String monomerUrlBase() { return AppOptions.wwpdbServer.value + "/pub/pdb/data/monomers"; }
	
	/**
	 * Cleared at the start of each read(InputSource).
	 */
	private final HashMap atomsBySerial = new HashMap();
	private final BooleanOption conectEnabled;
	private final BooleanOption bondOrdersEnabled;
	
	static {
		formatGuide = new Citation(CitationType.BOOK);
		formatGuide.setTitle("Protein Data Bank Contents Guide: Atomic Coordinate Entry Format Description");
		formatGuide.setJournal("wwPDB");
		formatGuide.setYear(2008);
	}
	
	public PdbFileReader() {
		super(FileFormat2.PDB);
		conectEnabled = Settings.readConect.copy();
		bondOrdersEnabled = Settings.higherBondOrders.copy();
	}
	
	@Override
	public final String formatName(String s) {
		return (AppOptions.rcsbServer.isDefault() ? "https://www.rcsb.org" : AppOptions.rcsbServer.value) + "/pdb/files/" + s + ".pdb";
	}
	
	@Override
	@SneakyThrows
	public final void read(InputSource input) {
		if(input == null) {
			// SneakyThrows lets this exception leave without a throws clause.
			throw new FormatException();
		} else {
			reset();
			LineTokenizer tokenizer = new LineTokenizer(input.getReader());
			atomsBySerial.clear();
			
			ConectLoader conects = null;
			if(conectEnabled.value) {
				// Given the same bonds list that buildBonds later works on.
				conects = new ConectLoader(bonds);
			}
			
			while(tokenizer.readLine() != null) {
				// Lines of six characters or fewer are skipped unless the line is exactly the
				// ENDMDL tag, so a bare ENDMDL still ends the read.
				if(tokenizer.getLine().length() <= 6 && RecordType.byTag.get(tokenizer.getLine()) != RecordType.ENDMDL) { // not enough for typical record
					continue;
				}
				
				// The tag is looked up with any trailing spaces it has, e.g. "ATOM  ".
				String recordName = tokenizer.getLine().substring(0, 6);
				if(!RecordType.byTag.containsKey(recordName)) {
					continue;
				}
				
				RecordType recordType;
				// Only the first model is read.
				if((recordType = (RecordType) RecordType.byTag.get(recordName)) == RecordType.ENDMDL) {
					break;
				} else if(recordType.getParser() != null && (conectEnabled.value || recordType != RecordType.CONECT)) {
					recordType.parse(tokenizer.getLine(), this, conects);
				}
			}

			if(conects != null) {
				// Flushes the last residue, which no later record triggers.
				conects.flushConnections();
			}

			boolean modified = this.ready;
			buildBonds();
			input.close();
		}
	}

	@Override
	@SneakyThrows
	public final void write(BufferedWriter writer, String id, ArrayList atoms, ArrayList bonds, ExportOptions options, AppSettings preferences) {
		// If any of these five arguments is null, FormatException is thrown carrying them;
		// preferences is not checked.
		if(writer != null && id != null && atoms != null && bonds != null && options != null) {
			reset();
			populate(atoms, bonds);
			BasicMoleculeGraph molecule = new BasicMoleculeGraph(this.atoms, this.bonds);
			if(Settings.centerAtOrigin.value) {
				molecule.setOrigin(new Point3f());
			}

			RecordType.HEADER.write(this, writer, null, molecule);
			if(options.getTitle() != null) {
				RecordType.TITLE.write(this, writer, options.getTitle(), molecule);
			}

			if(options.getKeywords() != null) {
				// Newlines become spaces so each value stays on a single record line.
				RecordType.KEYWDS.write(this, writer, options.getKeywords().replace('\n', ' '), molecule);
			}

			if(options.getAuthors() != null) {
				RecordType.AUTHOR.write(this, writer, options.getAuthors().replace('\n', ' '), molecule);
			}

			RecordType.REVDAT.write(this, writer, null, molecule);
			for(Atom2 node : (ArrayList<Atom2>) molecule.getAtoms()) {
				RecordType.HETATM.write(this, writer, node, molecule);
			}

			// each CONECT line holds up to four bonded partners
			int conectCount = 0;
			// An atom needs one CONECT line per four partners. With higher orders on, bond orders
			// are summed: a double plus a triple bond gives 5, so ceil(5/4) = 2 lines; with them
			// off the same atom has 2 bonds and needs 1 line.
			for(Atom2 atom : (ArrayList<Atom2>) molecule.getAtoms()) {
				int bondCount = 0;
				for(Bond2 bond : (Iterable<Bond2>) atom.getBonds()) {
					bondCount = (int) (bondCount + bond.getType().getOrder());
				}

				conectCount = (int) (conectCount + Math.ceil((bondOrdersEnabled.value ? bondCount
						: atom.getBonds().size()) / 4.f));
				RecordType.CONECT.write(this, writer, atom, molecule);
			}

			// MASTER takes the CONECT line total counted above.
			RecordType.MASTER.write(this, writer, Integer.valueOf(conectCount), molecule);
			RecordType.END.write(this, writer, null, molecule);
			// The writer is closed here, so callers cannot write after this.
			writer.close();
		} else {
			throw new FormatException(writer, id, atoms, bonds, options);
		}
	}
	
	@Override
	public final void addOptions(AppContext view, OptionsBuilder panel) {
		if(!(view instanceof AppContext)) {
			// The checkbox is bound to bondOrdersEnabled, which drives the CONECT count in write
			// and hasBondOrders.
			panel.addOption("Output Higher Bond Orders (unofficial)", new CheckBoxSetting(bondOrdersEnabled, ""));
		}
	}

	public final HashMap getAtomsBySerial() {
		return atomsBySerial;
	}

	public final boolean hasBondOrders() {
		return bondOrdersEnabled.value;
	}
	
	@Override
	public final void read(InputStream stream) throws IOException {
		// The try-with-resources also closes the passed stream.
		try (InputStream input = stream;
				InputStreamReader inputReader = new InputStreamReader(input);
				BufferedReader reader = new BufferedReader(inputReader)) {
			// Starts at 1 and rises at each ENDMDL; it selects the chain and is stored on each
			// atom.
			int modelIndex = 1;
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(RecordType.MODEL.getTag())) {
					currentChain = getChain(modelIndex);
				} else if (line.startsWith(RecordType.HELIX.getTag())) {
					// HELIX is stored as SINGLE and SHEET as DOUBLE, each with a chain id and
					// start and end residue numbers from fixed columns.
					entries.add(new StructureRange(LinkKind.SINGLE, line.substring(19, 20),
							Integer.parseInt(line.substring(21, 25).trim()),
							Integer.parseInt(line.substring(33, 37).trim())));
				} else if (line.startsWith(RecordType.SHEET.getTag())) {
					entries.add(new StructureRange(LinkKind.DOUBLE, line.substring(21, 22),
							Integer.parseInt(line.substring(22, 26).trim()),
							Integer.parseInt(line.substring(33, 37).trim())));
				} else if (line.startsWith(RecordType.ATOM.getTag())) {
					// ATOM records before any MODEL line still get a chain.
					if (currentChain == null) {
						currentChain = getChain(modelIndex);
					}
					char altLoc;
					// Only blank or 'A' alternate locations are kept, so each atom appears once.
					if ((altLoc = line.charAt(16)) == ' ' || altLoc == 'A') { // discard
																				// alt
																				// atoms
						String element;
						// Element comes from columns 77–78 with digits removed; if missing or
						// unknown, columns 13–14 are used, "HD" becomes D, and two-letter names
						// are recased, e.g. "FE" to "Fe". Anything still unknown becomes carbon.
						if ((element = line.length() > 77 ? line.substring(76, 78).trim().replaceAll("[0-9]", "")
								: null) == null || element.length() == 0 || !AtomTypes.types.containsKey(element)) {
							String symbol = line.substring(12, 14).trim();
							if ("HD".equals(symbol)) {
								element = "D";
							} else if (symbol.length() > 0) {
								if (symbol.length() > 1) {
									element = symbol.substring(0, 1) + symbol.substring(1).toLowerCase();
								} else {
									element = symbol;
								}
							}
						}
						if (!AtomTypes.types.containsKey(element)) {
							element = "C";
						}
						Atom atom = new Atom(element, Float.parseFloat(line.substring(30, 38).trim()),
								Float.parseFloat(line.substring(38, 46).trim()),
								Float.parseFloat(line.substring(46, 54).trim()));
						atom.setIndex(modelIndex);
						currentChain.getAtoms().add(atom);
						String atomName = line.substring(12, 16).trim();
						// Read from columns 23–26 and compared with the current residue number.
						int serial = Integer.parseInt(line.substring(22, 26).trim());
						String chainId = line.substring(21, 22).trim();
						// The first ATOM opens the first residue.
						if (currentResidues == null) {
							selectResidue(atom, modelIndex, chainId);
						}
						// On a number change, a previous residue without a sugar atom is dropped.
						// A missing base atom is taken from the chain's second-to-last atom, since
						// the new atom was just appended and index size-2 is the previous
						// residue's last atom.
						if (currentResidue.getNumber() != serial) {
							if (currentResidue.getSugarAtom() == null) {
								currentResidues.remove(currentResidues.size() - 1);
							}
							if (currentResidue.getBaseAtom() == null) {
								currentResidue.setBaseAtom((Atom) currentChain.getAtoms().get(currentChain.getAtoms().size() - 2));
							}
							beginResidue(modelIndex, chainId, serial, line.substring(17, 20).trim());
						}
						// Added after any new residue is begun, so the atom joins the new one.
						addAtom(atom, atomName);
					}
				} else if (line.startsWith(RecordType.HETATM.getTag())) {
					if (currentChain == null) {
						currentChain = getChain(modelIndex);
					}
					String element;
					// Unlike ATOM, the column 77–78 element is recased; the fallback is the full
					// name in columns 13–16, then its first letter, then carbon.
					if ((element = line.length() > 77 ? line.substring(76, 78).trim().replaceAll("[0-9]", "") : null) != null
							&& element.length() > 1) {
						element = element.substring(0, 1) + element.substring(1).toLowerCase();
					}
					if (element == null || element.length() == 0 || !AtomTypes.types.containsKey(element)) {
						element = line.substring(12, 16).trim();
						if (!AtomTypes.types.containsKey(element)) {
							element = element.substring(0, 1);
						}
					}
					if (!AtomTypes.types.containsKey(element)) {
						element = "C";
					}
					Atom atom = new Atom(element, Float.parseFloat(line.substring(30, 38).trim()),
							Float.parseFloat(line.substring(38, 46).trim()),
							Float.parseFloat(line.substring(46, 54).trim()));
					atom.setIndex(modelIndex);
					atom.setSelected(true);
					// Every HETATM is selected, and waters are flagged hetero.
					if ("HOH".equals(line.substring(17, 20).trim())) {
						atom.setHetero(true);
					}
					currentChain.getHetAtoms().add(atom);
					// Only HETATM serials are put in lookup within this method, so CONECT records
					// here link hetero atoms only.
					lookup.put(Integer.parseInt(line.substring(6, 11).trim()), atom);
				} else if (line.startsWith(RecordType.CONECT.getTag())) {
					int serial = Integer.parseInt(line.substring(6, 11).trim());
					if (lookup.containsKey(serial)) {
						Atom atom = (Atom) lookup.get(serial);
						// up to four bonded atom serials in fixed five-character columns
						for (int k = 0; k < 4; k++) {
							int start = 11 + k * 5;
							int end = 16 + k * 5;
							String token;
							if (start < line.length() && end <= line.length()
									&& (token = line.substring(start, end).trim()).length() != 0) {
								int otherSerial = Integer.parseInt(token);
								if (lookup.containsKey(otherSerial)) {
									Atom other = (Atom) lookup.get(otherSerial);
									int found = 0;
									Chain chain = currentChain;
									int index;
									// The current chain is used when the atom's index equals
									// chainsByIndex.size(); otherwise the chain at that index is
									// used.
									if ((index = atom.getIndex()) != chainsByIndex.size()) {
										chain = (Chain) chainsByIndex.get(index);
									}
									// Checked in both directions, so a bond listed on both atoms'
									// CONECT lines is added once.
									for (Bond bond : (ArrayList<Bond>) chain.getExtraBonds()) {
										Bond candidate;
										if ((candidate = bond).getFirstAtom() == atom && candidate.getSecondAtom() == other
												|| candidate.getFirstAtom() == other && candidate.getSecondAtom() == atom) {
											found = 1;
											break;
										}
									}
									if (found == 0) {
										chain.getExtraBonds().add(new Bond(atom, other));
									}
								}
							}
						}
					}
				} else if (line.startsWith(RecordType.TER.getTag())) {
					// TER closes the current residue.
					finishResidue();
				} else if (line.startsWith(RecordType.ENDMDL.getTag())) {
					// The next MODEL line then gets a chain for the new index.
					modelIndex++;
				}
			}
		}
		// the residues of a chain that no TER record closes end with the file
		finishResidue();
		// Runs after all chains and extra bonds are read.
		computeConnections(true, false);
	}
}
