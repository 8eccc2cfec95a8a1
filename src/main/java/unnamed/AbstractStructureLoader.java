/*
 * Assembles atoms parsed by a subclass's `read` into chains, residue lists and residues, links
 * them by distance, and turns the first chain into ribbon-style display models. Parsing is
 * cursor-driven: `selectResidue` opens or reopens a residue list, `beginResidue` makes a residue
 * current, `addAtom` files atoms into it and records key atoms, and `finishResidue` pads the list
 * and attaches it to `currentChain`. `linkAtom` carries the last linking atom from `addAtom` into
 * the padding made by `finishResidue`. `computeConnections` and `buildModels` run after the chains
 * are filled.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.measure.Measure;

/**
 * Superclass for file parsers reading structural representation.
 */
public abstract class AbstractStructureLoader extends AbstractBondBuilder {

    /**
     * Chains keyed by Integer index; insertion order makes getFirstChain return the chain created
     * first.
     */
    protected final LinkedHashMap chainsByIndex = new LinkedHashMap();
    /**
     * StructureRange entries that beginResidue matches against by group name and number range.
     */
    protected final ArrayList entries = new ArrayList();
    protected final HashMap lookup = new HashMap();
    protected Chain currentChain;
    protected ArrayList currentResidues;
    protected Residue currentResidue;
    /**
     * Last C atom, or C6/N9 base atom, recorded by addAtom; it survives across residue lists and
     * becomes the sugar atom of the padding residues.
     */
    private Atom linkAtom;
    /**
     * While true, computeConnections skips the distance bonding of ordinary chain atoms and only
     * handles hetero atoms.
     */
    private boolean standardMode = true;
    /**
     * When true, computeConnections also stores each unselected atom's distance to the nearest
     * selected atom.
     */
    private boolean computeMinDistances = false;

    public AbstractStructureLoader(FileFormat2 extension) {
        super(extension);
    }

    public abstract void read(InputStream inputStream) throws IOException;

    public final void buildModels(Workspace workspace, boolean deferAtoms) {
        // Residues of all lists of the first chain are counted, padding included; an empty chain
        // map makes getFirstChain throw NoSuchElementException here.
        int n = 0;
        Chain chain;
        for (Iterator iter = (chain = getFirstChain()).getResidueLists().iterator(); iter.hasNext();) {
            n += ((ArrayList)iter.next()).size();
        }
        // For example three lists of 200 residues give 600, which exceeds 500 and switches mesh
        // quality to WORSE and ticks the matching menu entry.
        if (n > 500) {
            MeshQuality.WORSE.apply();
            workspace.getWindow().getMenuBar().getView().getSecondAction().getWorse().putValue(MenuAction.SELECTED_KEY, true);
            workspace.getWindow().getCanvas().getScene().setEnabled(true);
        }
        workspace.getWindow().getCanvas().setProgress(0.3f, "Generating Ribbons...");
        RibbonModel2 ribbonModel;
        // Each of the five builders is made from the same first chain and added to the workspace
        // only if it produced something; other chains are not drawn here.
        if (!(ribbonModel = new RibbonModel2(chain)).getSegments().isEmpty()) {
            workspace.getModel().getModels().add(ribbonModel);
        }
        workspace.getWindow().getCanvas().setProgress(0.4f, "Generating Tubes...");
        RibbonModel3 tubeModel;
        if (!(tubeModel = new RibbonModel3(chain)).getResidues().isEmpty()) {
            workspace.getModel().getModels().add(tubeModel);
        }
        workspace.getWindow().getCanvas().setProgress(0.5f, "Generating Cylinder and Plank Model...");
        RibbonModel cylinderModel;
        if (!(cylinderModel = new RibbonModel(chain)).getCoils().isEmpty()) {
            workspace.getModel().getModels().add(cylinderModel);
        }
        workspace.getWindow().getCanvas().setProgress(0.6f, "Generating Cartoon Model...");
        RibbonBuilder cartoonModel;
        if (!(cartoonModel = new RibbonBuilder(chain)).getCoils().isEmpty()) {
            workspace.getModel().getModels().add(cartoonModel);
        }
        workspace.getWindow().getCanvas().setProgress(0.7f, "Generating Ladders...");
        RibbonModelBuilder ladderModel;
        if (!(ladderModel = new RibbonModelBuilder(chain)).getSegments().isEmpty()) {
            workspace.getModel().getModels().add(ladderModel);
        }
        workspace.getWindow().getCanvas().setProgress(0.8f, "Finishing Models...");
        for (Iterator iter = workspace.getModel().getModels().iterator(); iter.hasNext();) {
            RenderableObject obj = (RenderableObject)iter.next();
            obj.dispose();
        }
        // With deferAtoms set, the atom and bond models are left for the caller to build later.
        if (!deferAtoms) {
            workspace.getWindow().getCanvas().setProgress(0.9f, "Loading Atoms and Bonds...");
            chain.buildRenderable(
                    workspace.getModel().getAtoms(),
                    workspace.getModel().getBonds(),
                    workspace.getModel().getMolecules());
            chain.buildSimpleModel(
                    workspace.getModel().getLooseAtoms(),
                    workspace.getModel().getLooseBonds());
        }
    }

    /**
     * Makes the residue list of a chain whose first residue has the given name current,
     * dropping its four trailing padding residues, or starts a new list.
     * @param atom The atom set as sugar and base atom of the residues of a new list.
     * @param index The chain index.
     * @param name The name of the residue list.
     */
    protected final void selectResidue(Atom atom, int index, String name) {
        // Creates the chain if the index is new; lists with no residues are skipped during the
        // name search.
        Chain chain = getChain(index);
        ArrayList list = null;
        for (Iterator iter = chain.getResidueLists().iterator(); iter.hasNext();) {
            ArrayList buf;
            if (!(buf = (ArrayList)iter.next()).isEmpty() && ((Residue)buf.get(0)).getName().equals(name)) {
                list = buf;
                break;
            }
        }
        // A new list starts with three placeholder residues numbered -1 whose sugar and base are
        // the given atom, so finishResidue's null-sugar filter keeps them; it is attached to the
        // chain only by finishResidue.
        if (list == null) {
            currentResidues = new ArrayList();
            for (int c = 0; c < 3; c++) {
                Residue residue = new Residue(-1);
                residue.setSugarAtom(atom);
                residue.setBaseAtom(atom);
                residue.setName(name);
                currentResidues.add(residue);
            }
        } else if (list != currentResidues) {
            for (int c = 0; c < 4; c++) {
                list.remove(list.size()-1);
            }
            currentResidues = list;
        }
        // For example a reopened list of 3 placeholders, 5 residues and 4 padding shrinks to 8 and
        // its fifth real residue becomes current.
        currentResidue = (Residue)currentResidues.get(currentResidues.size()-1);
    }

    /**
     * Closes the current residue list, pads it with four trailing residues
     * and adds it to the current chain.
     */
    protected final void finishResidue() {
        // Does nothing without an open, non-empty list; otherwise currentChain must be set and
        // hold at least two atoms when the last residue lacks a sugar or base atom.
        if (currentResidues != null && !currentResidues.isEmpty()) {
            Residue residue = (Residue)currentResidues.get(currentResidues.size()-1);
            if (residue.getSugarAtom() == null) {
                // The second-to-last and last chain atoms stand in for a missing sugar and base
                // atom, which also guarantees the last residue survives the filter below.
                residue.setSugarAtom((Atom)currentChain.getAtoms().get(currentChain.getAtoms().size()-2));
            }
            if (residue.getBaseAtom() == null) {
                residue.setBaseAtom((Atom)currentChain.getAtoms().get(currentChain.getAtoms().size()-1));
            }
            // Residues without a sugar atom are dropped, scanning backwards so a removal does not
            // shift entries still to be visited.
            for (int c = (currentResidues.size()-1); c >= 0; c--) {
                if ((residue = (Residue)currentResidues.get(c)).getSugarAtom() == null) {
                    currentResidues.remove(c);
                }
            }
            // Each padding residue copies the base atom of the entry before it, and its sugar is
            // linkAtom when set, so four padding residues all share the last real residue's base
            // atom.
            for (int n = 0; n < 4; n++) {
                Residue newResidue = new Residue(-1);
                Residue prevResidue = (Residue)currentResidues.get(currentResidues.size()-1);
                newResidue.setSugarAtom((linkAtom == null) ? prevResidue.getSugarAtom() : linkAtom);
                newResidue.setBaseAtom(prevResidue.getBaseAtom());
                currentResidues.add(newResidue);
            }
            // A reopened list is already in the chain and is not added twice.
            if (!currentChain.getResidueLists().contains(currentResidues)) {
                currentChain.getResidueLists().add(currentResidues);
            }
            // Clearing the cursor means the next beginResidue must be preceded by selectResidue,
            // since adding to a null list throws.
            currentResidues = null;
        }
    }

    /**
     * Makes the residue with the given number current, creating it if needed.
     * @param index Not used.
     * @param group The group name, matched against the structure ranges.
     * @param number The residue number.
     * @param name The residue type code.
     */
    protected final void beginResidue(int index, String group, int number, String name) {
        Residue residue = null;
        if (currentResidues != null) {
            for (Iterator iter = currentResidues.iterator(); iter.hasNext();) {
                Residue buf;
                // Lookup is by number within the open list only; since placeholders carry -1, a
                // residue number of -1 returns a placeholder.
                if ((buf = (Residue)iter.next()).getNumber() == number) {
                    residue = buf;
                    break;
                }
            }
        }
        if (residue == null) {
            (residue = new Residue(number)).setName(group);
            // Three-letter codes keep their first letter and lower the rest ("ALA" gives "Ala");
            // two-letter codes starting with 'D' lose the 'D' ("DA" gives "A"); other codes are
            // kept as given.
            if (name.length() == 3) {
                residue.setType(name.charAt(0) + name.substring(1).toLowerCase());
            } else if (name.length() == 2 && name.charAt(0) == 'D') {
                residue.setType(name.substring(1));
            } else {
                residue.setType(name);
            }
            currentResidues.add(residue);
            // The first range with the same name and start <= number <= end decides the flags; for
            // a range 10 to 20 of SINGLE kind, residue 20 is marked single link and end link.
            if (group.length() != 0) {
                for (Iterator iter = entries.iterator(); iter.hasNext();) {
                    StructureRange range;
                    if ((range = (StructureRange)iter.next()).getName().equals(group) &&
                         number >= range.getStart() &&
                         number <= range.getEnd()) {
                        if (range.getKind() == LinkKind.SINGLE) {
                            residue.setSingleLink(true);
                        } else {
                            residue.setDoubleLink(true);
                        }
                        if (number == range.getEnd()) {
                            residue.setEndLink(true);
                        }
                        break;
                    }
                }
            }
        }
        currentResidue = residue;
    }

    /**
     * Adds an atom of a given type.
     * @param atom The new atom.
     * @param type The type.
     */
    protected final void addAtom(Atom atom, String type) {
        // Rank is the number of lists already attached to the chain, so atoms of a list not yet
        // finished get the index it will receive when appended.
        atom.setRank(currentChain.getResidueLists().size());
        atom.setLevel(currentResidue.getNumber());
        atom.setAltLoc(currentResidue.getType());
        currentResidue.getAtoms().add(atom);
        // The letter used below is the first character of the type, or, for a chemical type
        // containing "dna linking" or "rna linking", the last character upper-cased (type "dT"
        // gives 'T').
        char chain = currentResidue.getType().charAt(0);
        if (currentResidue.getChemicalType() != null) {
            if (currentResidue.getChemicalType().contains("dna linking") || currentResidue.getChemicalType().contains("rna linking")) {
                chain = Character.toUpperCase(currentResidue.getType().charAt(currentResidue.getType().length()-1));
            }
        }
        // First CA, P or O5' atom becomes the sugar atom; later ones leave it unchanged.
        if ("CA".equals(type) || "P".equals(type) || "O5'".equals(type)) {
            if (currentResidue.getSugarAtom() == null) {
                currentResidue.setSugarAtom(atom);
            }
        } else if (("N3".equals(type) && (chain == 'C' || chain == 'U' || chain == 'T')) || ("N1".equals(type) && (chain == 'A' || chain == 'G'))) {
            currentResidue.setC5Atom(atom);
        } else if ("C2".equals(type)) {
            currentResidue.setN9Atom(atom);
        } else if (("C4".equals(type) && (chain == 'C' || chain == 'U' || chain == 'T')) || ("C6".equals(type) && (chain == 'A' || chain == 'G'))) {
            currentResidue.setC6Atom(atom);
        } else if ("O".equals(type) || ("C6".equals(type) && (chain == 'C' || chain == 'U' || chain == 'T')) || "N9".equals(type)) {
            if (currentResidue.getBaseAtom() == null) {
                // Only C6 or N9 becomes linkAtom here; an O atom sets the base atom without
                // changing linkAtom.
                if ("C6".equals(type) || "N9".equals(type)) {
                    linkAtom = atom;
                }
                currentResidue.setBaseAtom(atom);
            }
        } else if ("C".equals(type)) {
            currentResidue.setCAtom(atom);
            // Every C atom replaces linkAtom, so the latest one read wins.
            linkAtom = atom;
        }
    }

    /**
     * Bonds atoms lying close enough to each other and, if enabled, stores
     * for each unselected atom its distance to the nearest selected one.
     * @param volume Not used.
     * @param distance Not used.
     */
    protected final void computeConnections(boolean volume, boolean distance) {
        for (Iterator iter = chainsByIndex.values().iterator(); iter.hasNext();) {
            Chain chain = (Chain)iter.next();
            // Each atom is compared with the next 29 atoms in list order; two atoms bond when
            // closer than their radii plus 0.4, e.g. radii 0.77 and 0.77 give a limit of 1.94.
            if (!standardMode) {
                ArrayList buffer = new ArrayList();
                for (int c = 0; c < chain.getAtoms().size(); c++) {
                    Atom atom;
                    if ((atom = (Atom)chain.getAtoms().get(c)).getName().equals(Element2.SULFUR.getSymbol())) {
                        buffer.add(atom);
                    }
                    for (int i = c+1; i < Math.min(chain.getAtoms().size(), c+30); i++) {
                        Atom other = (Atom)chain.getAtoms().get(i);
                        float recip;
                        if ((recip = atom.distanceTo(other)) < (getVdwRadius(atom.getName()) + getVdwRadius(other.getName()) + 0.4f)) {
                            chain.getBonds().add(new Bond(atom, other));
                        }
                    }
                }
                // Sulfur atoms are then compared pairwise regardless of list distance, against
                // twice the sulfur radius plus 0.4.
                float max = getVdwRadius(Element2.SULFUR.getSymbol()) * 2.0f + 0.4f;
                for (int c = 0; c < buffer.size(); c++) {
                    Atom a1 = (Atom)buffer.get(c);
                    for (int i = c+1; i < buffer.size(); i++) {
                        Atom a2 = (Atom)buffer.get(i);
                        float recip;
                        if ((recip = a1.distanceTo(a2)) < max) {
                            chain.getBonds().add(new Bond(a1, a2));
                        }
                    }
                }
            }
            // Extra bonds are computed only when none exist yet, so bonds already present are
            // kept; only pairs where neither atom is flagged hetero are compared, across all
            // pairs.
            if (chain.getExtraBonds().isEmpty()) {
                for (int c = 0; c < chain.getHetAtoms().size(); c++) {
                    Atom atom;
                    if (!(atom = (Atom)chain.getHetAtoms().get(c)).isHetero()) {
                        for (int i = c+1; i < chain.getHetAtoms().size(); i++) {
                            Atom other;
                            if (!(other = (Atom)chain.getHetAtoms().get(i)).isHetero()) {
                                float dist;
                                if ((dist = atom.distanceTo(other)) < (getVdwRadius(atom.getName()) + getVdwRadius(other.getName()) + 0.4f)) {
                                    chain.getExtraBonds().add(new Bond(atom, other));
                                }
                            }
                        }
                    }
                }
            }
        }
        if (computeMinDistances) {
            for (Iterator iter = chainsByIndex.values().iterator(); iter.hasNext();) {
                Chain chain = (Chain)iter.next();
                // Selected atoms not flagged hetero serve as targets; each unselected atom's
                // minimum distance to them is stored in its charge field, e.g. distances 3.2 and
                // 5.0 store 3.2.
                ArrayList unselected = new ArrayList();
                ArrayList buffer = new ArrayList();
                for (Iterator atomIter = chain.getAtoms().iterator(); atomIter.hasNext();) {
                    Atom atom;
                    if ((atom = (Atom)atomIter.next()).isSelected()) {
                        if (!atom.isHetero()) {
                            buffer.add(atom);
                        }
                    } else {
                        unselected.add(atom);
                    }
                }
                for (Iterator unselectedIter = unselected.iterator(); unselectedIter.hasNext();) {
                    Atom atom = (Atom)unselectedIter.next();
                    float min = Float.POSITIVE_INFINITY;
                    // Without any target atoms every unselected atom gets 0; selected atoms keep
                    // whatever charge they had.
                    if (buffer.isEmpty()) {
                        min = 0f;
                    } else {
                        for (Iterator bufferIter = buffer.iterator(); bufferIter.hasNext();) {
                            Atom other = (Atom)bufferIter.next();
                            float dist;
                            if ((dist = atom.distanceTo(other)) < min) {
                                min = dist;
                            }
                        }
                    }
                    atom.setCharge(min);
                }
            }
        }
    }

    /**
     * Gets the radius of a given element.
     * @param element The element name.
     * @return The radius, or 0 if it is not known.
     */
    private static float getVdwRadius(String element) {
        Element2 e;
        Measure m;
        // Returns the covalent radius of the element found in AtomTypes.types; an unknown element
        // or missing amount gives 0, so the bond limit then rests on the other radius plus 0.4.
        if ((e = (Element2)AtomTypes.types.get(element)) != null) {
            if ((m = e.getRadii().getCovalent().getAmount()) != null) {
                return ((Double)m.getValue()).floatValue();
            }
        }
        return 0f;
    }

    /**
     * Gets the chain with the given index, creating it if needed.
     * @param index The index of the chain.
     * @return The chain.
     */
    public final Chain getChain(int index) {
        // The int index is boxed to an Integer key; the chain is created on first request and
        // reused afterwards.
        if (!chainsByIndex.containsKey(index)) {
            Chain chain = new Chain(index);
            chainsByIndex.put(index, chain);
        }
        return (Chain)chainsByIndex.get(index);
    }

    /**
     * Gets first chain in chain list.
     * @return The first chain in the chain list.
     */
    public final Chain getFirstChain() {
        // Returns the chain inserted first; an empty map throws NoSuchElementException.
        return (Chain)chainsByIndex.values().iterator().next();
    }

    /**
     * Sets if the object is in standard mode.
     * @param standardMode The standard mode value.
     */
    public final void setStandardMode(boolean standardMode) {
        this.standardMode = standardMode;
    }

    /**
     * Sets whether the distances to the nearest selected atom are computed.
     * @param computeMinDistances The new value.
     */
    public final void setComputeMinDistances(boolean computeMinDistances) {
        this.computeMinDistances = computeMinDistances;
    }

}
