/*
 * Reads and writes macromolecular CIF structures, in both the text form and BinaryCIF, on top of
 * the org.rcsb.cif reader and builder. Two readers fill different targets. The InputSource reader
 * builds Atom2 atoms and bonds through molecule, addAtom and addBond, from atom_site rows or,
 * failing those, from a chem_comp_atom and chem_comp_bond component. The InputStream reader fills
 * chains, residues, het atoms and secondary-structure ranges. Both writers call buildMmCifFile,
 * which emits one block holding a single chemical component with its atoms and bonds, so files
 * written here carry no atom_site and are read back through the component branches. Reading and
 * writing share flipY and a scale ratio, applied in opposite directions.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3f;

import lombok.SneakyThrows;

import org.rcsb.cif.CifBuilder;
import org.rcsb.cif.CifIO;
import org.rcsb.cif.model.CifFile;
import org.rcsb.cif.model.FloatColumn;
import org.rcsb.cif.model.FloatColumnBuilder;
import org.rcsb.cif.model.IntColumn;
import org.rcsb.cif.model.IntColumnBuilder;
import org.rcsb.cif.model.StrColumn;
import org.rcsb.cif.model.StrColumnBuilder;
import org.rcsb.cif.schema.StandardSchemata;
import org.rcsb.cif.schema.mm.AtomSite;
import org.rcsb.cif.schema.mm.ChemCompAtom;
import org.rcsb.cif.schema.mm.ChemCompBond;
import org.rcsb.cif.schema.mm.MmCifBlock;
import org.rcsb.cif.schema.mm.MmCifBlockBuilder;
import org.rcsb.cif.schema.mm.MmCifCategoryBuilder;
import org.rcsb.cif.schema.mm.MmCifFile;
import org.rcsb.cif.schema.mm.MmCifFileBuilder;
import org.rcsb.cif.schema.mm.StructConf;
import org.rcsb.cif.schema.mm.StructSheetRange;

public class CifStructureIo extends AbstractStructureLoader implements OutputWriter {

    /**
     * Citation for the mmCIF format, filled once in the static block below and shared by every
     * instance.
     */
    public static final Citation mmcifCitation;

    static {
        mmcifCitation = new Citation(CitationType.JOURNAL_ARTICLE);
        mmcifCitation.addAuthor(new Author("Philip", "E", "Bourne"));
        mmcifCitation.addAuthor(new Author("Helen", "M", "Berman"));
        mmcifCitation.addAuthor(new Author("Brian", "McMahon"));
        mmcifCitation.addAuthor(new Author("Keith", "D", "Watenpaugh"));
        mmcifCitation.addAuthor(new Author("John", "D", "Westbrook"));
        mmcifCitation.addAuthor(new Author("Paula", "M.D", "Fitzgerald"));
        mmcifCitation.setTitle("Macromolecular crystallographic information file");
        mmcifCitation.setJournal("Meth. Enzymol.");
        mmcifCitation.setYear(1997);
        mmcifCitation.setVolume(277);
        mmcifCitation.setFirstPage(571);
        mmcifCitation.setLastPage(590);
    }

    /**
     * Citation for the BinaryCIF encoding, built the same way as the mmCIF one.
     */
    public static final Citation binaryCifCitation;

    static {
        binaryCifCitation = new Citation(CitationType.JOURNAL_ARTICLE);
        binaryCifCitation.addAuthor(new Author("David", "Sehnal"));
        binaryCifCitation.addAuthor(new Author("Sebastian", "Bittrich"));
        binaryCifCitation.addAuthor(new Author("Sameer", "Velankar"));
        // The name uses a combining caron escape, so the letter is stored as two chars rather than
        // one precomposed character.
        binaryCifCitation.addAuthor(new Author("Jaroslav", "Koc\u030ca"));
        binaryCifCitation.addAuthor(new Author("Radka", "Svobodov\u00e1"));
        binaryCifCitation.addAuthor(new Author("Stephen", "K", "Burley"));
        binaryCifCitation.addAuthor(new Author("Alexander", "S", "Rose"));
        binaryCifCitation.setTitle("BinaryCIF and CIFTools\u2014Lightweight, efficient and extensible macromolecular data management");
        binaryCifCitation.setJournal("PLoS Comput. Biol.");
        binaryCifCitation.setYear(2020);
        binaryCifCitation.setVolume(16);
        binaryCifCitation.setFirstPage(1);
        binaryCifCitation.setLastPage(13);
    }

    /**
     * Defaults to the text mmCIF format; the other constructor takes the format explicitly.
     */
    public CifStructureIo() { super(FileFormat2.MMCIF); }

    public CifStructureIo(final FileFormat2 format) { super(format); }

    /**
     * Builds a download address from the configured server, so the name 1abc gives the server
     * value followed by /download/1abc.cif.
     */
    @Override
    public String formatName(String name) { return AppOptions.rcsbServer.value + "/download/" + name + ".cif"; }

    /**
     * Builds the molecule from the first data block only, and any later blocks are ignored. A null
     * source is rejected before reset runs.
     */
    @Override
    @SneakyThrows
    public final void read(final InputSource source) {
        if (source == null) throw new FormatException();
        reset();
        CifFile cif;
        MmCifFile mmcif;
        MmCifBlock block;
        AtomSite sites;
        // The chain of calls parses the stream, views it through the mmCIF schema and takes its
        // first block. atom_site is used when it is present and defined; otherwise the
        // chem_comp_atom branch below runs.
        if ((sites = (block = (MmCifBlock) (mmcif = (MmCifFile) (cif = CifIO.readFromInputStream(source.getInputStream())).as(StandardSchemata.MMCIF)).getFirstBlock()).getAtomSite()) != null && sites.isDefined()) {
            StrColumn groupPDB = sites.getGroupPDB(), typeSymbol = sites.getTypeSymbol(), labelCompId = sites.getLabelCompId(), labelAltId;
            FloatColumn cartnX = sites.getCartnX(), cartnY = sites.getCartnY(), cartnZ = sites.getCartnZ();
            IntColumn pdbxFormalCharge = sites.getPdbxFormalCharge();
            // Every coordinate is multiplied by the ratio from getRatio(flipY), and y is also
            // negated when flipY is false. With a ratio of 2 and flipY false, a Cartn_y of 1.5
            // becomes -3.0.
            float scale = MoleculeUtils.getRatio(flipY);
            labelAltId = sites.getLabelAltId();
            // HETATM rows are always kept whatever their alternate location; any other group_PDB
            // value falls to the else branch, which keeps only empty or A alternates.
            for (int count = 0; count < sites.getRowCount(); count++) if (RecordType.HETATM.getCode().equals(groupPDB.get(count))) {
                Atom2 atom = molecule.newAtom(normalizeCase(typeSymbol.get(count)), new Point3f((float) cartnX.get(count) * scale, (float) cartnY.get(count) * scale * (flipY ? 1 : -1), (float) cartnZ.get(count) * scale));
                // Water residues get a HOH property set to "t"; labelCompId is null-checked before
                // the comparison.
                if (labelCompId != null && labelCompId.get(count).equals("HOH")) atom.getProperties().put("HOH", "t");
                // Only non-zero formal charges are applied, so a zero leaves the atom's charge as
                // newAtom set it.
                if (pdbxFormalCharge != null && pdbxFormalCharge.get(count) != 0) atom.setCharge((float) pdbxFormalCharge.get(count));
                addAtom(atom);
            } else if (labelAltId.get(count).length() == 0 || "A".equals(labelAltId.get(count))) {
                // only the first alternate location of a regular atom is kept
                Atom2 atom = molecule.newAtom(normalizeCase(typeSymbol.get(count)), new Point3f((float) cartnX.get(count) * scale, (float) cartnY.get(count) * scale * (flipY ? 1 : -1), (float) cartnZ.get(count) * scale));
                if (pdbxFormalCharge != null && pdbxFormalCharge.get(count) != 0) atom.setCharge((float) pdbxFormalCharge.get(count));
                addAtom(atom);
            }
        } else {
            // Without usable atom_site rows, the block is read as a single chemical component. If
            // chem_comp_atom is also missing, no atoms are added, but buildBonds still runs.
            ChemCompAtom atom;
            if ((atom = block.getChemCompAtom()) != null && atom.isDefined()) {
                // Maps each component atom_id to its atom so that bond rows, which name atoms by
                // id, can be resolved.
                Map<String, Atom2> map = new HashMap<>();
                StrColumn atomId = atom.getAtomId(), typeSymbol = atom.getTypeSymbol();
                FloatColumn modelCartnX = atom.getModelCartnX(), modelCartnY = atom.getModelCartnY(), modelCartnZ = atom.getModelCartnZ();
                IntColumn charge = atom.getCharge();
                float scale = MoleculeUtils.getRatio(flipY);
                for (int count = 0; count < atom.getRowCount(); count++) {
                    Atom2 number = molecule.newAtom(normalizeCase(typeSymbol.get(count)), new Point3f((float) modelCartnX.get(count) * scale, (float) modelCartnY.get(count) * scale * (flipY ? 1 : -1), (float) modelCartnZ.get(count) * scale));
                    if (charge != null && charge.get(count) != 0) number.setCharge((float) charge.get(count));
                    addAtom(number);
                    // A repeated atom_id replaces the earlier map entry, so bonds naming it attach
                    // to the later atom.
                    map.put(atomId.get(count), number);
                }
                ChemCompBond bond;
                if ((bond = block.getChemCompBond()) != null && bond.isDefined()) {
                    StrColumn atomId1 = bond.getAtomId1(), atomId2 = bond.getAtomId2();
                    StrColumn valueOrder = bond.getValueOrder();
                    // map.get returns null for an atom_id that has no matching atom row; bond
                    // order text is converted by codeToBondType.
                    for (int count = 0; count < bond.getRowCount(); count++) addBond(molecule.newBond(map.get(atomId1.get(count)), map.get(atomId2.get(count)), codeToBondType(valueOrder.get(count))));
                }
            }
        }
        // Runs after either branch, including when neither of them added atoms.
        buildBonds();
    }

    /**
     * Serialises the file from buildMmCifFile as text and then closes the writer, so the caller
     * must not write to it again. A null writer, title, molecules, mrmNodes or options is rejected
     * before anything is written; title and settings do not reach the output.
     */
    @Override
    @SneakyThrows
    public void write(BufferedWriter writer, String title,
                               ArrayList molecules,
                               ArrayList mrmNodes,
                               ExportOptions options, AppSettings settings) {
        if (writer == null || title == null || molecules == null || mrmNodes == null || options == null) throw new FormatException(writer, title, molecules, mrmNodes, options);
        writer.write(new String(CifIO.writeText(buildMmCifFile(molecules, mrmNodes))));
        writer.close();
    }

    /** Writes Binary CIF. */
    @Override
    public final void write(BufferedOutputStream stream, String title, ArrayList molecules, ArrayList mrmNodes, ExportOptions options) throws IOException {
        // The binary encoding of the same file is written in one call and the stream is then
        // closed; title and options play no part.
        stream.write(CifIO.writeBinary(buildMmCifFile(molecules, mrmNodes)));
        stream.close();
    }

    /**
     * Builds the in-memory mmCIF for export: reset runs before populate, and the atoms and bonds
     * fields are then wrapped in a BasicMoleculeGraph whose lists drive every row below.
     */
    protected final MmCifFile buildMmCifFile(ArrayList molecules, ArrayList mrmNodes) {
        reset();
        populate(molecules, mrmNodes);
        Molecule m = new BasicMoleculeGraph(atoms, bonds);
        // When centerAtOrigin is set, the origin is set on the graph before any coordinate is read
        // below.
        if (Settings.centerAtOrigin.value) m.setOrigin(new Point3f());
        MmCifFileBuilder builder = CifBuilder.enterFile(StandardSchemata.MMCIF);
        // The molecule name serves both as the data block name and as the entry id.
        String name = getMoleculeName();
        {
            MmCifBlockBuilder b = builder.enterBlock(name);
            {
                b.enterEntry()
                        .enterId().add(name).leaveColumn()
                        .leaveCategory();
            }
            {
                // A single chem_comp row with the fixed id c0; every atom row below refers back to
                // it through comp_id.
                MmCifCategoryBuilder.ChemCompBuilder cc = b.enterChemComp();
                cc.enterId()
                        .add("c0")
                        .leaveColumn();
                // The name column is written only when the metadata has a name.
                if (metadata.getName() != null) cc.enterName()
                        .add(metadata.getName())
                        .leaveColumn();
                cc.enterType()
                        .add("NON_POLYMER")
                        .leaveColumn();
                cc.leaveCategory();
            }
            // An empty molecule produces no chem_comp_atom and, because the bond category is
            // nested here, no chem_comp_bond either.
            if (!m.getAtoms().isEmpty()) {
                MmCifCategoryBuilder.ChemCompAtomBuilder ca = b.enterChemCompAtom();
                // All column builders are opened first and then filled in one pass, so their rows
                // stay aligned by atom index.
                StrColumnBuilder
                        compId     = ca.enterCompId(),
                        atomId     = ca.enterAtomId(),
                        typeSymbol = ca.enterTypeSymbol();
                FloatColumnBuilder
                        modelCartnX = ca.enterModelCartnX(),
                        modelCartnY = ca.enterModelCartnY(),
                        modelCartnZ = ca.enterModelCartnZ();
                IntColumnBuilder
                        formalCharge = ca.enterCharge(),
                        pdbxOrdinal = ca.enterPdbxOrdinal();
                // Coordinates are divided by the same ratio used on reading, and y gets the same
                // sign rule, which undoes the read transform: with a ratio of 2 and flipY false,
                // an internal y of -3.0 is written as 1.5.
                float scale = MoleculeUtils.getRatio(flipY);
                for (int count = 0; count < m.getAtoms().size(); count++) {
                    Atom2 a = (Atom2) m.getAtoms().get(count);
                    compId.add("c0");
                    // atom_id is the letter a plus the list index, so the third atom is a2 with
                    // pdbx_ordinal 3; the bond rows rebuild these ids through indexOf.
                    atomId.add("a" + count);
                    typeSymbol.add(a.getElement());
                    modelCartnX.add(a.getPosition().x / scale);
                    modelCartnY.add(a.getPosition().y / scale * (flipY ? 1 : -1));
                    modelCartnZ.add(a.getPosition().z / scale);
                    // Math.round sends the charge to the nearest int, so 0.5 is written as 1 and
                    // -0.6 as -1.
                    formalCharge.add(Math.round(a.getCharge()));
                    pdbxOrdinal.add(count + 1);
                }
                // Each column is closed before its category is left.
                compId.leaveColumn();
                atomId.leaveColumn();
                typeSymbol.leaveColumn();
                modelCartnX.leaveColumn();
                modelCartnY.leaveColumn();
                modelCartnZ.leaveColumn();
                formalCharge.leaveColumn();
                pdbxOrdinal.leaveColumn();
                ca.leaveCategory();
                if (!m.getBonds().isEmpty()) {
                    MmCifCategoryBuilder.ChemCompBondBuilder bc = b.enterChemCompBond();
                    StrColumnBuilder
                            atomId1 = bc.enterAtomId1(),
                            atomId2 = bc.enterAtomId2(),
                            valueOrder = bc.enterValueOrder();
                    IntColumnBuilder pdbxOrdinals = bc.enterPdbxOrdinal();
                    for (int count = 0; count < m.getBonds().size(); count++) {
                        Bond3 bond3 = (Bond3) m.getBonds().get(count);
                        // indexOf searches the atom list for each end of each bond, so this loop
                        // grows with atoms times bonds.
                        atomId1.add("a" + m.getAtoms().indexOf(bond3.getFirstAtom()));
                        atomId2.add("a" + m.getAtoms().indexOf(bond3.getSecondAtom()));
                        valueOrder.add(bondTypeToCode(bond3.getType()));
                        pdbxOrdinals.add(count + 1);
                    }
                    atomId1.leaveColumn();
                    atomId2.leaveColumn();
                    valueOrder.leaveColumn();
                    pdbxOrdinals.leaveColumn();
                    bc.leaveCategory();
                }
            }
            // Block and file are left in nesting order, and leaveFile returns the finished
            // MmCifFile.
            b.leaveBlock();
        }
        return builder.leaveFile();
    }

    /**
     * Reads secondary-structure ranges, chains, residues and het atoms from the first block. The
     * try-with-resources closes the input even when parsing throws.
     */
    @Override
    @SneakyThrows
    public final void read(final InputStream input) {
        CifFile cif;
        MmCifFile mmcif;
        MmCifBlock block;
        StructConf conf;
        try (final InputStream stream = input) {
            // struct_conf rows become SINGLE ranges and struct_sheet_range rows become DOUBLE
            // ranges, each holding the begin chain label and the begin and end label_seq_id.
            if ((conf = (block = (MmCifBlock) (mmcif = (MmCifFile) (cif = CifIO.readFromInputStream(stream)).as(StandardSchemata.MMCIF)).getFirstBlock()).getStructConf()) != null && conf.isDefined()) {
                StrColumn begLabelAsymId = conf.getBegLabelAsymId();
                IntColumn begLabelSeqId = conf.getBegLabelSeqId(), endLabelSeqId = conf.getEndLabelSeqId();
                for (int count = 0; count < conf.getRowCount(); count++) entries.add(new StructureRange(LinkKind.SINGLE, begLabelAsymId.get(count), begLabelSeqId.get(count), endLabelSeqId.get(count)));
            }
            StructSheetRange range;
            if ((range = block.getStructSheetRange()) != null && range.isDefined()) {
                    StrColumn begLabelAsymId = range.getBegLabelAsymId();
                    IntColumn begLabelSeqId = range.getBegLabelSeqId(), endLabelSeqId = range.getEndLabelSeqId();
                    for (int count = 0; count < range.getRowCount(); count++) entries.add(new StructureRange(LinkKind.DOUBLE, begLabelAsymId.get(count), begLabelSeqId.get(count), endLabelSeqId.get(count)));
            }
            // The atom_site columns are fetched before checking whether the category is defined;
            // files without it are handled through chem_comp_atom just below.
            AtomSite site = block.getAtomSite();
            StrColumn groupPDB = site.getGroupPDB(), labelAtomId = site.getLabelAtomId(), labelAltId = site.getLabelAltId(), labelCompId = site.getLabelCompId(), labelAsymId = site.getLabelAsymId();
            IntColumn id = site.getId(), labelSeqId = site.getLabelSeqId(), pdbxPDBModelNum = site.getPdbxPDBModelNum();
            StrColumn typeSymbol = site.getTypeSymbol();
            FloatColumn cartnX = site.getCartnX(), cartnY = site.getCartnY(), cartnZ = site.getCartnZ();
            ChemCompAtom component = block.getChemCompAtom();
            if (!site.isDefined() && component.isDefined()) {
                // a chemical component, as this format writes a molecule: its atoms are hetero atoms
                currentChain = getChain(1);
                // Maps component atom_id to atom for the bond rows below. Every component atom
                // goes to chain 1 as a selected het atom with index 1.
                Map<String, Atom> byId = new HashMap<>();
                for (int count = 0; count < component.getRowCount(); count++) {
                    Atom atom = new Atom(normalizeCase(component.getTypeSymbol().get(count)), (float) component.getModelCartnX().get(count), (float) component.getModelCartnY().get(count), (float) component.getModelCartnZ().get(count));
                    atom.setIndex(1);
                    atom.setSelected(true);
                    byId.put(component.getAtomId().get(count), atom);
                    currentChain.getHetAtoms().add(atom);
                }
                ChemCompBond bonds = block.getChemCompBond();
                // The isDefined check sits in the loop condition, so an undefined chem_comp_bond
                // adds no bonds.
                for (int count = 0; bonds.isDefined() && count < bonds.getRowCount(); count++) currentChain.getExtraBonds().add(new Bond(byId.get(bonds.getAtomId1().get(count)), byId.get(bonds.getAtomId2().get(count))));
            }
            for (int count = 0; count < site.getRowCount(); count++) {
                // Each row selects its chain through getChain using its model number, and the
                // atom's index is set to that same number.
                int modelNumber = pdbxPDBModelNum.get(count);
                currentChain = getChain(modelNumber);
                String recordName = groupPDB.get(count);
                String symbol = normalizeCase(typeSymbol.get(count));
                // unknown element symbols fall back to carbon
                if (!AtomTypes.types.containsKey(symbol)) symbol = "C";
                Atom atom = new Atom(symbol, (float) cartnX.get(count), (float) cartnY.get(count), (float) cartnZ.get(count));
                atom.setIndex(modelNumber);
                // Only HETATM atoms start out selected.
                atom.setSelected(recordName.equals(RecordType.HETATM.getCode()));
                // Rows whose group_PDB is neither ATOM nor HETATM still switch currentChain but
                // store no atom.
                if (recordName.equals(RecordType.ATOM.getCode())) {
                    String altLabel;
                    // Empty or A alternate locations are kept, and later alternate copies of ATOM
                    // records are skipped.
                    if ((altLabel = labelAltId.get(count)).length() == 0 || "A".equals(altLabel)) {
                        String atomLabel = labelAtomId.get(count);
                        int seqId = labelSeqId.get(count);
                        String chainId = labelAsymId.get(count);
                        // With no residue list open, selectResidue is called before currentResidue
                        // is read.
                        if (currentResidues == null) selectResidue(atom, modelNumber, chainId);
                        // A new label_seq_id starts a residue, while a repeated one adds the atom
                        // to the current residue.
                        if (currentResidue.getNumber() != seqId) {
                            // When the current residue's name differs from this row's
                            // label_asym_id, it is finished and selectResidue runs again before
                            // the new residue begins.
                            if (!currentResidue.getName().equals(chainId)) {
                                finishResidue();
                                selectResidue(atom, modelNumber, chainId);
                            } else {
                                // Otherwise, a residue with no sugar atom is dropped from the
                                // list, and one with no base atom takes the chain atom at size
                                // minus 2. With five chain atoms that is index 3, and with one the
                                // index is held at 0. This runs before the row's own atom is
                                // appended to the chain.
                                if (currentResidue.getSugarAtom() == null) currentResidues.remove(currentResidues.size() - 1);
                                if (currentResidue.getBaseAtom() == null) currentResidue.setBaseAtom((Atom) currentChain.getAtoms().get(Math.max(0, currentChain.getAtoms().size() - 2)));
                            }
                            beginResidue(modelNumber, chainId, seqId, labelCompId.get(count));
                        }
                        addAtom(atom, atomLabel);
                        currentChain.getAtoms().add(atom);
                    }
                } else if (recordName.equals(RecordType.HETATM.getCode())) {
                    // Any open residue list is finished before a het atom is stored.
                    if (currentResidues != null) finishResidue();
                    if ("HOH".equals(labelCompId.get(count))) atom.setHetero(true);
                    // Het atoms are stored in lookup under their atom_site id.
                    lookup.put(id.get(count), atom);
                    currentChain.getHetAtoms().add(atom);
                }
            }
            // The last residue list is finished before connections are computed.
            if (currentResidues != null) finishResidue();
            computeConnections(true, false);
        }
    }

}
