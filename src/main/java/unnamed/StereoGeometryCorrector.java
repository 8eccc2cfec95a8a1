/*
 * Turns a molecule graph into a renderable molecule, generating three-dimensional coordinates for
 * flat input while trying to keep its stereo configuration. fixStereoGeometry copies the graph,
 * maps the graph's stereo edges onto the copy with remapCopies, relaxes it with a bending-energy
 * field and then a UFF field, and falls back to a plain copy if any coordinate becomes NaN.
 * checkStereoConsistency compares each edge's parity with one recomputed from current coordinates,
 * repairs mismatches through adjustAtomPosition or adjustBond, relaxes again and rechecks. The
 * repair helpers move atoms by half-turn rotations, a shift or a reflection, choosing groups via
 * collectNeighbourGroups, which sorts them smallest first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.vecmath.Vector3f;

public final class StereoGeometryCorrector {
    /**
     * Returns the copy with two flags: changed is true only when coordinates were generated and no
     * NaN appeared, and mismatch is true only when the final check returned MISMATCH or
     * MISMATCH_ALT. For flat input with useGeometry set, every y of the caller's own graph atoms
     * is negated before copying, so the graph passed in is altered.
     */
    public static OrbitResult fixStereoGeometry(BasicMoleculeGraph graph, boolean useGeometry) {

        boolean changed = false;
        boolean mismatch = false;

        // the input is planar if no atom has a z coordinate
        boolean cleanChain = true;
        for (Atom2 atom : graph.getAtoms()) {
            if (atom.getPosition().z != 0) {
                cleanChain = false;
                break;
            }
        }

        MoleculeRenderable base;

        // Generation runs only when every z is exactly 0 and geometry was requested; a single
        // nonzero z, e.g. 0.01, sends the input to the else branch and its coordinates are kept.
        if (cleanChain && useGeometry) {

            changed = true;
            for (Atom2 atom : graph.getAtoms())
                atom.getPosition().y *= -1;

            // The copy is taken after the y flip, and all minimisation and checks below act on it;
            // the graph is only read afterwards for bond lengths and stereo edges.
            base = graph.toRenderable();

            // HydrogenCounter runs before positions are cleared, so the reset below covers
            // whatever atoms the copy holds after it.
            new HydrogenCounter(base).apply();

            // reset coordinates
            for (Atom2 atom : base.getAtoms())
                atom.getPosition().set(0, 0, 0);

            ArrayList<Edge> bonds = null;

            // The average length is taken from the graph, whose coordinates were only y-negated;
            // at 0.1 or less the field-based passes are skipped, bonds stays null, UFF starts from
            // the all-zero positions and the final stereo check is skipped.
            if (graph.getAverageBondLength(false) > 0.1D) {

                // The assignment sits in the first operand, so bonds is always filled here;
                // minimisation still runs with no stereo edges as long as the graph has any bond.
                if (!(bonds = BondList.getBonds(graph)).isEmpty() || !graph.getBonds().isEmpty()) {

                    // The edges refer to the graph's atoms; remapping yields edges over the copy's
                    // atoms, which are the ones the field moves.
                    ArrayList<Edge> mapped = remapCopies(base, bonds);

                    // minimise with the stereo edges as constraints
                    MeshBendingEnergy field = new MeshBendingEnergy(base, mapped);

                    Minimizer minim = new Minimizer(field);

                    minim.setMaxIterations(1000);

                    // Two passes share the 1000-iteration limit, first at stiffness scale 1 and
                    // then at 2, the second starting from the result of the first.
                    field.setStiffnessScale(1);
                    minim.minimize();
                    field.setStiffnessScale(2);
                    minim.minimize();


                    // check the parity at double bonds to decide whether to relax the torsions once more
                    boolean involved = false;
                    // An edge counts as involved when some non-dummy pair, one atom from slots 0–1
                    // and one from slots 2–3, gets a different parity from e than from t, a new
                    // edge initialized on the minimised coordinates; the label moves on to the
                    // next edge after the first such pair.
                    next:
                    for (Edge bond : mapped) {
                        if (bond instanceof BondEdge) {

                            BondEdge e = (BondEdge) bond;
                            DoubleBondHelper helper = e.getCopy();

                            BondEdge t;

                            if (helper == null)
                                t = new BondEdge(e.getBond());
                            else
                                t = new BondEdge(helper);
                            t.initialize();
                            // Only a plain double bond, or a helper spanning an odd number of
                            // bonds, is tested; a helper over two bonds is skipped, one over three
                            // is tested.
                            if ((helper == null && e.getBond().getType().getOrder() == 2)
                                    || (helper != null && helper.getBonds().size() % 2 == 1)) {

                                for (int i = 0; i < 2; i++) {
                                    if (e.getAtoms()[i] == null)
                                        continue;
                                    if (e.getAtoms()[i].getProperties().containsKey("STEREO_GEOMETRY_DUMMY"))
                                        continue;
                                    for (int j = 2; j < 4; j++) {
                                        if (e.getAtoms()[j] == null)
                                            continue;
                                        if (e.getAtoms()[j].getProperties().containsKey("STEREO_GEOMETRY_DUMMY"))
                                            continue;
                                        if (e.calculateParity(e.getAtoms()[i], e.getAtoms()[j]) !=
                                                t.calculateParity(e.getAtoms()[i], e.getAtoms()[j])) {
                                            involved = true;

                                            continue next;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Any involved edge triggers two iterations without dihedral terms, then a
                    // full pass with them on again; the limit is set back to 1000 for that pass.
                    if (involved) {
                        field.setUseDihedrals(false);
                        minim.setMaxIterations(2);
                        minim.minimize();
                        field.setUseDihedrals(true);
                        minim.setMaxIterations(1000);
                        minim.minimize();
                    }
                }
            }

            // The UFF refinement with resonance correction runs whether or not the earlier passes
            // ran.
            UffForceField field = new UffForceField(base);
            field.setResonanceCorrection(true);
            new Minimizer(field).minimize();


            boolean fail = false;

            // A single NaN component in any atom discards the whole minimised result.
            for (Atom2 atom : base.getAtoms()) {
                if (Float.isNaN(atom.getPosition().x) ||
                        Float.isNaN(atom.getPosition().y) ||
                        Float.isNaN(atom.getPosition().z)) {
                    fail = true;
                    break;
                }
            }

            // The fallback is a fresh copy of the graph, with its y already negated, scaled to
            // bond length 1.4, and changed reverts to false.
            if (fail) {
                base = graph.toRenderable();
                base.setBondLength(1.4F, true);
                changed = false;
            }

            // Edges are remapped again because base may now be the fallback copy; a null or empty
            // edge list leaves mismatch false.
            if(bonds != null && !bonds.isEmpty()){

                bonds = remapCopies(base, bonds);
                int check = new StereoGeometryCorrector().checkStereoConsistency(bonds);

                // UNCHECKED, nothing mismatched at first, and CONSISTENT, mismatches repaired,
                // both count as success.
                if (check != StereoCheckResult.UNCHECKED &&
                        check != StereoCheckResult.CONSISTENT)
                    mismatch = true;
            }

        } else {

            base = graph.toRenderable();

            // Input that is not regenerated keeps its coordinates; an average bond length above 2
            // is divided by MoleculeUtils.getRatio(false), e.g. with ratio 20 a 30-unit bond
            // becomes 1.5.
            if (graph.getAverageBondLength(false) > 2) {

                float ratio = MoleculeUtils.getRatio(false);

                for (Atom2 atom : base.getAtoms())
                    atom.getPosition().scale(1f / ratio);
            }
        }

        return new OrbitResult(base, changed, mismatch);
    }

    // maps the stereo edges onto the matching atoms of the copied molecule
    private static ArrayList remapCopies(MoleculeRenderable base, ArrayList geometry) {
        // Returns a new list in input order with one edge per SpecialEdge or BondEdge; edges of
        // any other class are dropped. Atoms are matched across graph and copy by equal
        // COPY_ID_MOL values.
        ArrayList<Edge> bonds = new ArrayList<Edge>(geometry.size());

        for (Edge bond : (ArrayList<Edge>) geometry) {
            if (bond instanceof SpecialEdge) {
                SpecialEdge edge0 = (SpecialEdge) bond;

                Atom2 owner = null;
                for (Atom2 j : base.getAtoms()) {
                    if (edge0.getOwner().getProperties().get("COPY_ID_MOL").equals(j.getProperties().get("COPY_ID_MOL"))) {
                        owner = j;
                        break;
                    }
                }

                // The edge is rebuilt on the copy's owner, and its pending-atom list serves below
                // as the fallback source for slots without a copy id.
                SpecialEdge edge = new SpecialEdge(owner);//FIXME null pointer?
                bonds.add(edge);

                for (int i = 0; i < bond.getAtoms().length; i++) {

                    Annotated atom = bond.getAtoms()[i];
                    Atom2 copy = null;

                    // find copy in the new molecule
                    if (atom.getProperties().containsKey("COPY_ID_MOL")) {

                        for (Bond2 b : owner.getBonds()) {
                            Atom2 other = b.getOtherAtom(owner);

                            // neighbour with the same copy id
                            if (other.getProperties().containsKey("COPY_ID_MOL") &&
                                    other.getProperties().get("COPY_ID_MOL").equals(atom.getProperties().get("COPY_ID_MOL"))) {
                                copy = other;
                                break;
                            }
                        }
                    } else {
                        // Without a copy id the slot gets the first id-less neighbour, unless the
                        // new edge has pending atoms, in which case each such slot gets the first
                        // pending atom.
                        if (edge.getPendingAtoms().isEmpty()) {
                            for (Bond2 b : owner.getBonds()) {
                                Atom2 other = b.getOtherAtom(owner);

                                // first neighbour without a copy id
                                if (!other.getProperties().containsKey("COPY_ID_MOL")) {
                                    copy = other;
                                    break;
                                }
                            }
                        } else
                            copy = (Atom2) edge.getPendingAtoms().get(0);
                    }

                    // A slot stays null when no neighbour matches.
                    edge.getAtoms()[i] = copy;
                }
            } else if (bond instanceof BondEdge) {
                BondEdge e = (BondEdge) bond;

                Atom2 a0 = e.getBond().getFirstAtom();
                Atom2 a1 = e.getBond().getSecondAtom();

                Atom2 owner0 = null, owner1 = null;

                // The scan does not stop early, so the last atom matching each end wins, and an
                // atom matching the first end is never taken for the second.
                for (Atom2 atom : base.getAtoms()) {
                    if (a0.getProperties().get("COPY_ID_MOL").equals(atom.getProperties().get("COPY_ID_MOL")))
                        owner0 = atom;
                    else if (a1.getProperties().get("COPY_ID_MOL").equals(atom.getProperties().get("COPY_ID_MOL")))
                        owner1 = atom;
                }

                // A null bond0 means the two ends are not directly bonded in the copy; the first
                // valid DoubleBondHelper built from a double bond at owner0 is used instead.
                BondRenderable bond0 = (BondRenderable) base.getBond(owner0, owner1);
                DoubleBondHelper helper = null;
                if (bond0 == null) {
                    for (Bond2 b : owner0.getBonds()) {
                        DoubleBondHelper candidate;
                        if (b.getType() == BondType.DOUBLE && (candidate = new DoubleBondHelper(b)).isValid()) {
                            helper = candidate;
                            break;
                        }
                    }
                }

                BondEdge edge;

                if (helper == null)
                    edge = new BondEdge(bond0);
                else
                    edge = new BondEdge(helper);
                bonds.add(edge);

                // orient the copy like the original bond
                Atom2 first = owner0, second = owner1;
                boolean swap = false;
                // swap is set when the new edge's first bond atom has a different copy id from the
                // original's first atom; first and second then trade so each slot half follows the
                // matching end.
                if (!e.getBond().getFirstAtom().getProperties().get("COPY_ID_MOL").equals(edge.getBond().getFirstAtom().getProperties().get("COPY_ID_MOL"))) {
                    swap = true;
                    first = owner1;
                    second = owner0;
                }

                Atom2 owner;
                for (int i = 0; i < bond.getAtoms().length; i++) {

                    Atom2 atom = null;
                    // With swap, slot i reads source slot (i + 2) % 4, so 0→2, 1→3, 2→0 and 3→1,
                    // exchanging the halves of the four-slot array.
                    Atom2 source = bond.getAtoms()[swap ? (i + 2) % 4 : i];

                    // the first two atoms belong to the first bond atom, the others to the second
                    if (i < 2)
                        owner = first;
                    else
                        owner = second;

                    // find copy in the new molecule
                    if (source.getProperties().containsKey("COPY_ID_MOL")) {

                        for (Bond2 b : owner.getBonds()) {
                            Atom2 other = b.getOtherAtom(owner);

                            // neighbour with the same copy id
                            if (other.getProperties().containsKey("COPY_ID_MOL") &&
                                    other.getProperties().get("COPY_ID_MOL").equals(source.getProperties().get("COPY_ID_MOL"))) {
                                atom = other;
                                break;
                            }
                        }
                    } else {
                        if (edge.getPendingAtoms().isEmpty()) {
                            for (Bond2 b : owner.getBonds()) {
                                Atom2 other = b.getOtherAtom(owner);

                                // first neighbour without a copy id
                                if (!other.getProperties().containsKey("COPY_ID_MOL")) {
                                    atom = other;
                                    break;
                                }
                            }
                        } else {

                            // take a stereo dummy from the pair chosen by position and orientation
                            int start = 0, end = 2;
                            // The dummy search reads slots 2–3 of the new edge for the first half
                            // when unswapped or the second half when swapped, and slots 0–1
                            // otherwise; it reads the edge's current slots, which this loop
                            // overwrites as it goes.
                            if ((!swap && i < 2) || (swap && i > 1)) {
                                start = 2;
                                end = 4;
                            }

                            for (int j = start; j < end; ++j) {
                                if (bonds.get(bonds.size() - 1).getAtoms()[j].getProperties().containsKey("STEREO_GEOMETRY_DUMMY")) {
                                    atom = bonds.get(bonds.size() - 1).getAtoms()[j];
                                    break;
                                }
                            }
                        }
                    }

                    // bonds.get(bonds.size() - 1) is the edge added just above, so the write goes
                    // into the new edge.
                    bonds.get(bonds.size() - 1).getAtoms()[i] = atom;
                }
            }
        }
        return bonds;
    }
    /**
     * Returns UNCHECKED when every edge's parity matched on the first pass, although all were
     * compared. Otherwise each mismatch is repaired, every molecule touched is relaxed, and it
     * returns CONSISTENT if all edges then match, or MISMATCH/MISMATCH_ALT at the first that does
     * not. Dummy slots in the caller's edges are replaced with real atoms.
     */
    public final int checkStereoConsistency(ArrayList edges) {
        boolean mismatch = false;

        // bases keeps molecules in first-seen order; paths maps each one to its own edge list,
        // initialized once from that molecule's coordinates at that moment.
        ArrayList<MoleculeRenderable> bases = new ArrayList<MoleculeRenderable>();
        HashMap<MoleculeRenderable, ArrayList> paths = new HashMap<MoleculeRenderable, ArrayList>();

        // avoid doing it twice for the same molecule
        for (Edge bond : ((ArrayList<Edge>) edges)) {

            MoleculeRenderable base = null;

            // For a bond owner the first atom's molecule is used; any other owner type gives a
            // null molecule key.
            if (bond.getOwner() instanceof RenderableAtom)
                base = ((RenderableAtom) bond.getOwner()).getMolecule();
            else if (bond.getOwner() instanceof BondRenderable)
                base = ((BondRenderable) bond.getOwner()).firstAtom().getMolecule();
            if (!bases.contains(base)) {
                bases.add(base);
                // The path is built and initialized before the first repair of this molecule, so
                // it reflects the coordinates before any of this loop's rotations.
                ArrayList<Edge> path = BondList.getBonds(base);
                for (Edge edge : path)
                    edge.initialize();
                paths.put(base, path);
            }

            if (bond instanceof SpecialEdge) {
                SpecialEdge edge0 = (SpecialEdge) bond;
                RenderableAtom owner = (RenderableAtom) edge0.getOwner();

                // The fresh edge is initialized from current coordinates and serves as the
                // reference for the caller's edge.
                SpecialEdge edge = new SpecialEdge(owner);//FIXME null pointer?
                edge.initialize();

                for (int i = 0; i < edge0.getAtoms().length; ++i) {
                    // Only the first dummy slot is replaced, by the first hydrogen among the fresh
                    // edge's atoms, else by its pending atom when there is exactly one; otherwise
                    // the dummy stays.
                    if (edge0.getAtoms()[i].getProperties().containsKey("STEREO_GEOMETRY_DUMMY")) {
                        Atom2 a = null;
                        for (Atom2 atom : edge.getAtoms()) {
                            if (atom.getElement().equals(Element2.HYDROGEN.getSymbol())) {
                                a = atom;
                                break;
                            }
                        }
                        if (a != null)
                            edge0.getAtoms()[i] = a;
                        else if (edge.getPendingAtoms().size() == 1)
                            edge0.getAtoms()[i] = (Atom2) edge.getPendingAtoms().get(0);
                        break;
                    }
                }

                // Both parities use the caller's atoms 1–3 with the same first atom, so the same
                // four atoms are compared.
                edge.setFirstAtom(edge0.getAtoms()[0]);

                int p0 = edge0.calculateParity(edge0.getAtoms()[1], edge0.getAtoms()[2], edge0.getAtoms()[3]),
                        p1 = edge.calculateParity(edge0.getAtoms()[1], edge0.getAtoms()[2], edge0.getAtoms()[3]);
                if (p0 != p1) {
                    mismatch = true;
                    // Repairs happen one edge at a time, so an edge later in the list sees
                    // coordinates already moved by earlier repairs.
                    adjustAtomPosition(owner, paths);
                }
            } else if (bond instanceof BondEdge) {

                BondEdge e = (BondEdge) bond;
                Bond2 bond2 = e.getBond();

                BondEdge opt;

                if (e.getCopy() != null)
                    opt = new BondEdge(e.getCopy());
                else
                    opt = new BondEdge(bond2);
                // opt is built from the edge's DoubleBondHelper copy when present, else the plain
                // bond, and initialized from current coordinates.
                opt.initialize();

                Atom2 a0 = null, a1 = null;
                // Each side uses slot 0 or 2 unless that atom is a dummy, then slot 1 or 3,
                // without checking the fallback.
                if (!e.getAtoms()[0].getProperties().containsKey("STEREO_GEOMETRY_DUMMY"))
                    a0 = e.getAtoms()[0];
                else
                    a0 = e.getAtoms()[1];
                if (!e.getAtoms()[2].getProperties().containsKey("STEREO_GEOMETRY_DUMMY"))
                    a1 = e.getAtoms()[2];
                else
                    a1 = e.getAtoms()[3];

                int p0 = e.calculateParity(a0, a1),
                        p1 = opt.calculateParity(a0, a1);
                if (p0 != p1) {
                    mismatch = true;
                    // opt.getCopy() hands adjustBond the helper, or null for a plain bond.
                    adjustBond(bond2, (opt.getCopy()));
                }
            }
        }

        if (mismatch) {

            // relax the affected molecules
            for (MoleculeRenderable base : bases) {

                // Every molecule in bases gets a new UFF field that is allocated and perturbed by
                // 0.1 before Minimizer.run, including molecules whose edges matched.
                UffForceField field = new UffForceField(base);
                field.setResonanceCorrection(true);
                field.allocate();
                field.perturb(0.1f);
                new Minimizer(field).run();
            }

            // check whether the stereo configuration was kept
            for (ArrayList<Edge> path : paths.values()) {

                for (Edge bond : path) {

                    Edge alt = null;

                    for (Edge e : (ArrayList<Edge>) edges) {
                        // A path edge is replaced by the caller's edge with the same owner, so the
                        // caller's edges with their replaced dummies are rechecked; a path edge
                        // with no counterpart is checked as is, and a mismatch there yields
                        // MISMATCH_ALT rather than MISMATCH.
                        if (e.getOwner() == bond.getOwner()) {
                            alt = e;
                            break;
                        }
                    }
                    if (alt != null)
                        bond = alt;

                    if (bond instanceof SpecialEdge) {
                        SpecialEdge edge0 = (SpecialEdge) bond;
                        RenderableAtom owner = (RenderableAtom) edge0.getOwner();

                        SpecialEdge edge = new SpecialEdge(owner);//FIXME null pointer?
                        edge.initialize();

                        // Here the dummy is replaced only when both edges have exactly one pending
                        // atom, and by the fresh edge's pending atom, not a hydrogen.
                        if (edge0.getPendingAtoms().size() == 1 && edge.getPendingAtoms().size() == 1){

                            for(int i = 0; i < edge0.getAtoms().length; ++i){
                                if(edge0.getAtoms()[i].getProperties().containsKey("STEREO_GEOMETRY_DUMMY")){
                                    edge0.getAtoms()[i] = (Atom2) edge.getPendingAtoms().get(0);
                                    break;
                                }
                            }
                        }

                        edge.setFirstAtom(edge0.getAtoms()[0]);

                        int p0 = edge0.calculateParity(edge0.getAtoms()[1], edge0.getAtoms()[2], edge0.getAtoms()[3]),
                                p1 = edge.calculateParity(edge0.getAtoms()[1], edge0.getAtoms()[2], edge0.getAtoms()[3]);
                        if (p0 != p1){
                            if(alt == null)
                                return StereoCheckResult.MISMATCH_ALT;
                            return StereoCheckResult.MISMATCH;
                        }
                    } else if (bond instanceof BondEdge) {

                        BondEdge e = (BondEdge) bond;
                        Bond2 bond2 = e.getBond();

                        BondEdge opt;

                        if (e.getCopy() != null)
                            opt = new BondEdge(e.getCopy());
                        else
                            opt = new BondEdge(bond2);

                        opt.initialize();

                        Atom2 a0 = null;
                        if (!e.getAtoms()[0].getProperties().containsKey("STEREO_GEOMETRY_DUMMY"))
                            a0 = e.getAtoms()[0];
                        else
                            a0 = e.getAtoms()[1];

                        Atom2 a1 = null;
                        if (!e.getAtoms()[2].getProperties().containsKey("STEREO_GEOMETRY_DUMMY"))
                            a1 = e.getAtoms()[2];
                        else
                            a1 = e.getAtoms()[3];

                        int p0 = e.calculateParity(a0, a1),
                                p1 = opt.calculateParity(a0, a1);
                        if (p0 != p1){
                            if(alt == null)
                                return StereoCheckResult.MISMATCH_ALT;
                            return StereoCheckResult.MISMATCH;
                        }
                    }
                }
            }

            // Reached only when every edge of every path matched after relaxation.
            return StereoCheckResult.CONSISTENT;
        }

        return StereoCheckResult.UNCHECKED;
    }
    /**
     * Inverts the configuration at owner using the first method that applies: swapping its two
     * smallest ring-free groups, flipping a single ring-free group to the opposite side, turning a
     * branch across its smallest ring, pushing a three-bonded atom through its neighbours' plane,
     * or mirroring the molecule.
     */
    private void adjustAtomPosition(RenderableAtom owner, HashMap<MoleculeRenderable, ArrayList> paths) {

        // terminal branches around the stereocenter, smallest first
        ArrayList<AtomPair<Atom2, ArrayList>> targets = collectNeighbourGroups(owner);
        Vector3f dir;

        if (targets.size() > 1) {

            AtomPair<Atom2, ArrayList> p0 = targets.get(0), p1 = targets.get(1);

            // rotate both groups about the bisector of their directions
            dir = new Vector3f(p0.getFirst().getPosition());
            dir.add(p1.getFirst().getPosition());
            dir.sub(owner.getPosition());
            dir.sub(owner.getPosition());

            // p1's atoms are appended to the list held by p0, so one rotation moves both groups.
            p0.getSecond().addAll(p1.getSecond());
            new Rotate3DAction(null, Math.PI, owner.getPosition(), dir, (ArrayList<RenderableAtom>) p0.getSecond(), null, null).redo();
        } else if (targets.size() == 1) {

            AtomPair<Atom2, ArrayList> p = targets.get(0);

            // just pick the first best rotation plane
            dir = new Vector3f(p.getFirst().getPosition());
            dir.sub(owner.getPosition());

            Annotated ref = null;
            for (Bond2 bond : owner.getBonds()) {
                Annotated a = bond.getOtherAtom(owner);
                if (a != p.getFirst()) {
                    ref = a;
                    break;
                }
            }

            Vector3f cross = new Vector3f(ref.getPosition());
            cross.sub(owner.getPosition());
            cross.cross(cross, dir);
            new Rotate3DAction(null, Math.PI, owner.getPosition(), cross, (ArrayList<RenderableAtom>) p.getSecond(), null, null).redo();

            for (Atom2 atom : (ArrayList<Atom2>) p.getSecond())
                atom.getPosition().sub(dir);

            owner.getPosition().sub(dir);
        } else {

            // try the ring planarity method
            boolean inRing = false;
            // With no ring-free group, the ring fragment containing owner is searched instead.
            RingFinder finder = new RingFinder(owner.getMolecule());
            ArrayList<ArrayList<Ring>> fragments = finder.findRings();

            for (ArrayList<Ring> fragment : fragments) {

                boolean contained = false;
                for (Ring ring : fragment) {

                    if (ring.getAtoms().contains(owner)) {
                        contained = true;
                        break;
                    }
                }

                if (contained) {

                    RingGraph ringer = new RingGraph(fragment);
                    for (RingAtom atom0 : (ArrayList<RingAtom>) ringer.getNodes()) {

                        if (atom0.getAtom() == owner) {

                            inRing = true;

                            // big ends up holding the smallest ring containing owner; on equal
                            // sizes the first found is kept.
                            RingNode big = null;
                            for (RingNode node : (ArrayList<RingNode>) ringer.getRingNodes()) {
                                if (node.getRing().getAtoms().contains(owner) && (big == null || node.getRing().getAtoms().size() < big.getRing().getAtoms().size()))
                                    big = node;
                            }
                            if (big != null) {

                                ArrayList toRotate = null;

                                dir = new Vector3f();
                                // dir sums the vectors from owner to its neighbours in that ring,
                                // and toRotate is the branch behind the first such neighbour,
                                // turned by a half-turn about dir as in the two-group case.
                                for (Bond2 bond : (ArrayList<Bond2>) big.getRing().getBonds()) {
                                    if (bond.containsAtom(owner)) {
                                        Atom2 other = bond.getOtherAtom(owner);
                                        dir.add(other.getPosition());
                                        dir.sub(owner.getPosition());

                                        if (toRotate == null) {
                                            toRotate = bond.getBranch(other);
                                        }
                                    }
                                }

                                ArrayList<RenderableAtom> cast = new ArrayList<RenderableAtom>(toRotate.size());
                                for (Atom2 a : (ArrayList<Atom2>) toRotate)
                                    cast.add((RenderableAtom) a);
                                new Rotate3DAction(null, Math.PI, owner.getPosition(), dir, cast, null, null).redo();
                            }
                        }
                    }
                }
            }

            if (!inRing) {

                // try the sp3 tetrahedral method
                if (owner.getBonds().size() == 3) {

                    Iterator<Bond2> bonds = owner.getBonds().iterator();

                    Atom2 v0 = bonds.next().getOtherAtom(owner),
                            v1 = bonds.next().getOtherAtom(owner),
                            v2 = bonds.next().getOtherAtom(owner);

                    // a1 becomes the unit normal of the plane through the three neighbours, and d0
                    // ends as owner's signed distance from that plane.
                    Vector3f a0 = new Vector3f(v1.getPosition());
                    a0.sub(v0.getPosition());

                    Vector3f a1 = new Vector3f(v2.getPosition());
                    a1.sub(v0.getPosition());

                    a1.cross(a1, a0);
                    a1.normalize();

                    float d0 = -a1.dot(new Vector3f(v0.getPosition()));
                    float d1 = a1.dot(new Vector3f(owner.getPosition()));
                    d0 += d1;

                    a0 = new Vector3f(a1);
                    // Moving owner by −3·d0 along the normal leaves it at −2·d0, e.g. 0.5 above
                    // the plane becomes 1.0 below.
                    a0.scale(-d0 * 3);
                    owner.getPosition().add(a0);
                    return;
                }

                // a single stereo edge owned by this atom: mirror the whole molecule
                ArrayList path = paths.get(owner.getMolecule());
                // Mirroring flips every stereo centre of the molecule, so it is done only when
                // this atom's edge is the molecule's only one.
                if (path.size() == 1 && ((Edge) path.get(0)).getOwner() == owner) {

                    ReflectOperation op = new ReflectOperation(null, owner.getPosition(), new Vector3f(1, 0, 0), owner.getMolecule().getAtoms(), null, null);
                    op.redo();
                }
            }
        }
    }
    /**
     * Inverts the configuration across bond, or across helper's span when given, by a half-turn of
     * atoms on one side; locked is set when any ring of helper's ring node contains helper's atom.
     */
    private void adjustBond(Bond2 bond, DoubleBondHelper helper) {

        boolean locked = false;
        if (helper != null) {

            for (Ring ring : helper.getRingNode().getRings()) {

                if (ring.getAtoms().contains(helper.getAtom())) {
                    locked = true;
                    break;
                }
            }
        }

        // without neighbouring bonds, rotate the smaller branch about the bond axis
        if (bond.getRings().isEmpty() && !locked) {

            // A half-turn about the bond axis swaps the substituents on the turned side; the
            // smaller branch is chosen, and on equal sizes the first atom's branch.
            Vector3f rot = new Vector3f(bond.getFirstAtom().getPosition());
            rot.sub(bond.getSecondAtom().getPosition());

            ArrayList<Atom2> toRotate = bond.getBranch(bond.getFirstAtom()), other = bond.getBranch(bond.getSecondAtom());

            if (toRotate.size() > other.size())
                toRotate = other;

            ArrayList<RenderableAtom> cast = new ArrayList<RenderableAtom>(toRotate.size());
            for (Atom2 a : toRotate)
                cast.add((RenderableAtom) a);
            new Rotate3DAction(null, Math.PI, bond.getFirstAtom().getPosition(), rot, cast, null, null).redo();
        } else {

            // In a ring or locked case only ring-free groups at each end, minus any whose key atom
            // is on the bond or in the helper, can be moved.
            ArrayList<AtomPair<Atom2, ArrayList>> targets1 = collectNeighbourGroups(bond.getFirstAtom());
            ArrayList<AtomPair<Atom2, ArrayList>> targets2 = collectNeighbourGroups(bond.getSecondAtom());

            // Iterating backwards keeps the remaining indexes valid while groups are removed.
            for (int i = targets1.size() - 1; i >= 0; --i) {

                Atom2 key = targets1.get(i).getFirst();
                if (bond.containsAtom(key) || (helper != null && helper.getAtoms().contains(key)))
                    targets1.remove(i);
            }

            for (int i = targets2.size() - 1; i >= 0; --i) {

                Atom2 key = targets2.get(i).getFirst();
                if (bond.containsAtom(key) || (helper != null && helper.getAtoms().contains(key)))
                    targets2.remove(i);
            }

            Atom2 o0, o1;
            o0 = bond.getFirstAtom();
            o1 = bond.getSecondAtom();

            // The ends swap when the first has no group, or both have exactly one and the second's
            // is strictly smaller, so targets1 holds the group to turn; sizes 3 and 1 swap, 1 and
            // 1 do not.
            if (targets1.isEmpty() || (targets1.size() == 1 && targets2.size() == 1
                    && targets2.get(0).getSecond().size() < targets1.get(0).getSecond().size())) {

                // try the reversed bond
                ArrayList<AtomPair<Atom2, ArrayList>> array = targets1;
                targets1 = targets2;
                targets2 = array;

                Atom2 atom = o0;
                o0 = o1;
                o1 = atom;
            }

            if (!targets1.isEmpty()) {

                // rotate the smallest group together with its bond atom
                Annotated ref = null;
                // ref is o0's first neighbour outside the chosen group, the bond and the helper;
                // the axis runs through o1 along o1 − ref.
                for (Bond2 refBond : o0.getBonds()) {

                    Atom2 atom = refBond.getOtherAtom(o0);
                    if (atom != targets1.get(0).getFirst() && !bond.containsAtom(atom) && (helper == null || !helper.getAtoms().contains(atom))) {
                        ref = atom;
                        break;
                    }
                }

                Vector3f cross = new Vector3f(o1.getPosition());
                cross.sub(ref.getPosition());

                // The group's own list gets the helper atoms other than o1, or o0, appended, so
                // the bond atom turns together with its group.
                ArrayList toRotate = targets1.get(0).getSecond();
                if (helper != null) {
                    for (Atom2 atom : (ArrayList<Atom2>) helper.getAtoms()) {
                        if (atom != o1)
                            toRotate.add((RenderableAtom) atom);
                    }
                } else
                    toRotate.add((RenderableAtom) o0);

                new Rotate3DAction(null, Math.PI, o1.getPosition(), cross, toRotate, null, null).redo();
            } else {
                // With no group left at either end, a bond atom with exactly two bonds is turned
                // instead, the first atom preferred; if neither has two, nothing moves.
                if(bond.getFirstAtom().getBonds().size() == 2 || bond.getSecondAtom().getBonds().size() == 2){

                    // rotate the bond atom that has exactly two bonds
                    Atom2 target = bond.getFirstAtom(), base = bond.getSecondAtom();
                    if(target.getBonds().size() != 2){
                        target = bond.getSecondAtom();
                        base = bond.getFirstAtom();
                    }

                    Atom2 neighbour = null;
                    // neighbour is target's first partner over a bond that is neither this bond
                    // nor one of helper's bonds.
                    for(Bond2 hinge : target.getBonds()){
                        if(hinge != bond && (helper == null || !helper.getBonds().contains(hinge))){
                            neighbour = hinge.getOtherAtom(target);
                            break;
                        }
                    }

                    // The axis runs through base along neighbour − base, turning the helper atoms
                    // except base, or target alone.
                    Vector3f cross = new Vector3f(neighbour.getPosition());
                    cross.sub(base.getPosition());

                    ArrayList<RenderableAtom> toRotate = new ArrayList<RenderableAtom>();
                    if(helper != null){
                        for (Atom2 atom : (ArrayList<Atom2>) helper.getAtoms()) {
                            if (atom != base)
                                toRotate.add((RenderableAtom) atom);
                        }
                    }
                    else
                        toRotate.add((RenderableAtom) target);

                    new Rotate3DAction(null, Math.PI, base.getPosition(), cross, toRotate, null, null).redo();
                }
            }
        }
    }

    /**
     * Returns one pair per ring-free bond of o0 whose branch behind the neighbour is non-empty,
     * holding that neighbour and the branch as renderable atoms, sorted by ascending size;
     * branches of 4, 1 and 2 atoms come back as 1, 2, 4. Each call builds new lists, which callers
     * append to.
     */
    private ArrayList<AtomPair<Atom2, ArrayList>> collectNeighbourGroups(Atom2 o0) {

        ArrayList<AtomPair<Atom2, ArrayList>> targets1 = new ArrayList<AtomPair<Atom2, ArrayList>>();
        for (Bond2 bond : o0.getBonds()) {

            Atom2 atom = bond.getOtherAtom(o0);

            if (bond.getRings().isEmpty()) {

                // the non-empty branch behind a bond without neighbouring bonds
                ArrayList<Atom2> branch = bond.getBranch(atom);
                if (!branch.isEmpty()) {

                    // Every branch atom is cast to RenderableAtom, so the branch must come from a
                    // renderable molecule.
                    ArrayList<RenderableAtom> cast =  new ArrayList<RenderableAtom>(branch.size());
                    for(Atom2 a : branch)
                        cast.add((RenderableAtom) a);

                    targets1.add(new AtomPair(atom, cast));
                }
            }
        }
        targets1.sort(new SizeComparator());

        return targets1;
    }
}
