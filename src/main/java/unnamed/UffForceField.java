/*
 * Evaluates Universal Force Field energies and gradients for a molecule: the terms are built once
 * per allocate call and then evaluated many times. allocate gives each atom a type by index. It
 * then builds bond stretch, angle, torsion, out-of-plane and non-bonded term lists from the bond
 * graph, and records a warning code in iterations and a message in title when a wildcard type or a
 * zero-order bond turns up. evaluateTerms refreshes the distances table, optionally computes
 * per-atom charges, and passes each term to one of five add methods. This runs either serially
 * into one accumulator or in parallel per thread group, with the partial accumulators merged. Each
 * add method adds energy when eFull is set, a scalar derivative to linearTerm when aFull is set,
 * and Cartesian contributions through GradientUtils when gOnly is set; allocate must run first,
 * since the term lists stay null until it does.
 */
package unnamed;

import java.time.Month;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.stream.StreamSupport;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Force Field Evaluator - UFF.
 * The publications the parameters come from are listed in the citation fields below.
 */
public final class UffForceField extends ForceField {


    // Static Members and Static Constructor
    public static final Citation uffCitation;
    /**
     * Bibliographic records for the parameter sources, built in the static block below and exposed
     * as public constants; none of the evaluation code in this class reads them.
     */
    public static final Citation towheeCitation;
    public static final Citation casewitCitation;
    public static final Citation mainGroupCitation;

    /**
     * Atom types whose atoms may carry an out-of-plane term; allocate checks membership only for
     * atoms that have exactly three bonds.
     */
    private static final HashSet planarAtomTypes;

    static {

        // Each citation is filled field by field through setters when the class is initialized, so
        // every public constant is complete before any instance can read it.
        uffCitation = new Citation(CitationType.JOURNAL_ARTICLE);
        uffCitation.addAuthor(new Author("A", "K", "Rappé"));
        uffCitation.addAuthor(new Author("C", "J", "Casewit"));
        uffCitation.addAuthor(new Author("K", "S", "Colwell"));
        uffCitation.addAuthor(new Author("W", "A", "Goddard III"));
        uffCitation.addAuthor(new Author("W", "M", "Skiff"));
        uffCitation.setTitle("UFF, a Full Periodic Table Force Field for Molecular Mechanics and Molecular " +
                "Dynamics Simulations");
        uffCitation.setJournal("J. Am. Chem. Soc.");
        uffCitation.setYear(1992);
        uffCitation.setVolume(114);
        uffCitation.setFirstPage(10024);
        uffCitation.setLastPage(10035);


        // Web reference record; unlike the journal records it has no authors, volume or pages.
        towheeCitation = new Citation(CitationType.WEBSITE);
        towheeCitation.setTitle("MCCCS Towhee (UFF)");
        towheeCitation.setUrl("http://towhee.sourceforge.net/forcefields/uff.html");
        towheeCitation.setDay(11);
        towheeCitation.setMonth(Month.AUGUST);
        towheeCitation.setYear(2016);


        casewitCitation = new Citation(CitationType.JOURNAL_ARTICLE);
        casewitCitation.addAuthor(new Author("C", "J", "Casewit"));
        casewitCitation.addAuthor(new Author("K", "S", "Colwell"));
        casewitCitation.addAuthor(new Author("A", "K", "Rappé"));
        casewitCitation.setTitle("Application of a Universal Force Field to Organic Molecules");
        casewitCitation.setJournal("J. Am. Chem. Soc.");
        casewitCitation.setYear(1992);
        casewitCitation.setVolume(114);
        casewitCitation.setFirstPage(10035);
        casewitCitation.setLastPage(10046);


        mainGroupCitation = new Citation(CitationType.JOURNAL_ARTICLE);
        mainGroupCitation.addAuthor(new Author("C", "J", "Casewit"));
        mainGroupCitation.addAuthor(new Author("K", "S", "Colwell"));
        mainGroupCitation.addAuthor(new Author("A", "K", "Rappé"));
        mainGroupCitation.setTitle("Applications of a Universal Force Field to Main Group Compounds");
        mainGroupCitation.setJournal("J. Am. Chem. Soc.");
        mainGroupCitation.setYear(1992);
        mainGroupCitation.setVolume(114);
        mainGroupCitation.setFirstPage(10046);
        mainGroupCitation.setLastPage(10053);


        // A type absent from this set never gets an out-of-plane term, even when its atom has
        // three neighbors.
        planarAtomTypes = new HashSet();
        planarAtomTypes.add(HybridizationInfo.C_2);

        planarAtomTypes.add(HybridizationInfo.C_R);
        planarAtomTypes.add(HybridizationInfo.N_3);

        planarAtomTypes.add(HybridizationInfo.N_2);
        planarAtomTypes.add(HybridizationInfo.N_R);
        planarAtomTypes.add(HybridizationInfo.O_2);

        planarAtomTypes.add(HybridizationInfo.O_R);
        planarAtomTypes.add(HybridizationInfo.P_3$3);

        planarAtomTypes.add(HybridizationInfo.As3$3);
        planarAtomTypes.add(HybridizationInfo.Sb3$3);
        planarAtomTypes.add(HybridizationInfo.Bi3$3);

    }

        /**
        * Private Instance Members
        */

    private HybridizationInfo[] atomTypes;

    /**
     * Term lists filled by allocate and read by evaluateTerms; they stay null until allocate runs
     * with a non-null molecule, and each such call replaces them with fresh lists.
     */
    private ArrayList bondTerms;
    private ArrayList angleTerms;
    private ArrayList torsionTerms;
    private ArrayList outOfPlaneTerms;
    private ArrayList nonbondedTerms;

    /**
     * Charge model used only when electrostatics are enabled; evaluateTerms asks it for per-atom
     * charges on every evaluation.
     */
    private QEqChargeModel parameterCache = new QEqChargeModel(false);

    /**
     * Whether to use a Morse function or Hooke's law for the bond term.
     */
    private  boolean morseBonds = AppOptions.optimizeUffUseMorseFunction.value;


    /**
     * Whether electrostatic charge terms are added to the non-bonded terms.
     */
    private boolean electrostaticsEnabled = AppOptions.optimizeUffIncludeElectrostatics.value;
    /**
     * Read only inside allocate, so a change through setResonanceCorrection affects the next
     * allocation, not terms already built; like the two flags above, its default comes from the
     * application options when the instance is created.
     */
    private boolean resonanceCorrection = AppOptions.optimizeUffAddCumuleneTorsions.value;



    /**
     * Constructor
     */
    public UffForceField() {
        // Builds a field with no molecule; allocate then returns before creating any term lists.
        this(null);
    }

    public UffForceField(Molecule molecule) {

        super(3, molecule);

    }

    @Override
    public final String getName() {
        return "UFF";
    }

    /**
     * Set up the UFF interaction terms for the current molecule.
     */
    @Override
    public final void allocate() {

        // Check molecule
        if (molecule == null) {
            // Without a molecule nothing is built, and the term lists and atomTypes keep their
            // previous values, null on a fresh instance.
            return;
        }

        // Start preparing
        atomTypes = new HybridizationInfo[molecule.getAtoms().size()];

        // The stretch list is presized to the bond count because the bond pass adds exactly one
        // stretch term per bond; the other lists grow with the graph.
        bondTerms = new ArrayList(molecule.getBonds().size());
        angleTerms = new ArrayList();
        torsionTerms = new ArrayList();
        outOfPlaneTerms = new ArrayList();
        nonbondedTerms = new ArrayList();

        // Wipe any warnings we may have printed as well
        iterations = 0;
        // Both warning fields are cleared on each allocation; later checks overwrite them, so a
        // zero-order bond message replaces a wildcard message when both occur.
        title = null;

        // Auto-assign atom types per-molecule
        for (int i = 0; i < atomTypes.length; i++) {

            // Types are assigned in a separate pass before any term is built, because term
            // construction looks up neighbor types by index and needs every slot filled.
            Atom2 a = (Atom2)molecule.getAtoms().get(i);
            HybridizationInfo type = HybridizationInfo.forAtom(a);

            atomTypes[i] = type;
            // A wildcard match records warning code 1 and a message but does not stop allocation;
            // terms are still built with the wildcard type.
            if (type == HybridizationInfo.WC) {
                // Could not assign type to atom, optimization will be abhorrent
                iterations = 1;
                title = "Wildcard Atom Type Used (WC)";
            }

        }

        // Check for any zero order bonds
        for (Bond2 value : (ArrayList<Bond2>) molecule.getBonds()) {

            Bond2 b = value;
            // Orders are compared numerically; the loop does not stop at the first match, and it
            // sets warning code 2.
            if (b.getType().getOrder() == BondType.ZERO.getOrder()) {
                // Zero order bonds present, optimization will be abhorrent
                iterations = 2;
                title = "Zero Order Bond Present";
            }

        }

        // Build UFF bonded and non-bonded terms
        for (int i = 0; i < atomTypes.length; i++) {

            // Main atom pass: for each atom it builds the angles centered on it, its out-of-plane
            // term, and non-bonded terms with every higher-indexed atom, so each unordered pair is
            // examined once.
            Atom2 a1 = (Atom2)molecule.getAtoms().get(i);
            HybridizationInfo t1 = atomTypes[i];

            // Angle is an interaction of 3 bonded atoms
            if (a1.getBonds().size() > 1) { // less than two there won't be any pairs

                // Copies the atom's bonds into a list so pairs can be picked by index; for k bonds
                // the nested loops build k(k-1)/2 angles, for example six for an atom with four
                // bonds.
                ArrayList bonds = new ArrayList(a1.getBonds());

                // Check each bonded atom pair with the primary atom in column
                for (int ib1 = 0; ib1 < bonds.size(); ib1++) {

                    // FIRST bond contains a1
                    Bond2 b1 = (Bond2) bonds.get(ib1);

                    // a0 and a2 are the outer atoms and a1 the vertex, so each angle term stores
                    // the vertex as its middle atom.
                    Atom2 a0 = b1.getOtherAtom(a1);
                    HybridizationInfo t0 = atomTypes[((Integer)indexByAtom.get(a0)).intValue()];

                    // Starting ib2 at ib1 + 1 keeps each bond pair once and never pairs a bond
                    // with itself.
                    for (int ib2 = ib1 + 1; ib2 < bonds.size(); ib2++) {

                        // SECOND bond contains a1
                        Bond2 b2 = (Bond2) bonds.get(ib2);

                        Atom2 a2 = b2.getOtherAtom(a1);
                        HybridizationInfo t2 = atomTypes[((Integer)indexByAtom.get(a2)).intValue()];

                        AngleTerm angle = new AngleTerm(a0, a1, a2);
                        angle.initialize(t0, t1, t2, b1, b2);
                        angleTerms.add(angle);

                    }

                }

            }

            // Out-Of-Plane requires exactly three bonded neighbors around a central
            // atom of a planar atom type.
            if (a1.getBonds().size() == 3 && planarAtomTypes.contains(atomTypes[i])) {

                // With exactly three bonds, the loop assigns a2, a3 and a4 in bond iteration order
                // and stops after the third.
                Atom2 a2 = null;
                Atom2 a3 = null;
                Atom2 a4 = null;

                for (Bond2 o1 : (Collection<Bond2>) a1.getBonds()) {
                    if (a2 == null) {
                        a2 = o1.getOtherAtom(a1);
                    } else if (a3 == null) {
                        a3 = o1.getOtherAtom(a1);
                    } else {
                        a4 = o1.getOtherAtom(a1);
                        break;
                    }
                }

                // The central atom goes first, followed by its neighbors in that iteration order;
                // their types are looked up by index to initialize the term.
                OutOfPlaneTerm oop = new OutOfPlaneTerm(a1, a2, a3, a4);
                oop.initialize(t1, atomTypes[((Integer)indexByAtom.get(a2)).intValue()],
                                atomTypes[((Integer)indexByAtom.get(a3)).intValue()], atomTypes[((Integer)indexByAtom.get(a4)).intValue()]);
                outOfPlaneTerms.add(oop);

            }

            // Non-bonded terms are computed for all atom pairs iff
            // they cannot be part of the same angle term.
            for (int i2 = i + 1; i2 < atomTypes.length; i2++) {

                // A pair is excluded when the two atoms are bonded (first scan) or share a common
                // neighbor (second scan). In ethane, two hydrogens on one carbon share that carbon
                // and are skipped, while a hydrogen on each carbon gets a non-bonded term as well
                // as a torsion.
                Atom2 a2 = (Atom2)molecule.getAtoms().get(i2);

                // Full scan of the molecule's bond list for a direct bond; together with the
                // neighbor scan below, the work per allocation grows with the square of the atom
                // count times the bond or atom count.
                boolean safe = true;
                for (Bond2 b : (ArrayList<Bond2>) molecule.getBonds()) {
                    Bond2 bb = b;
                    if ((bb.containsAtom(a1) && bb.containsAtom(a2))) {
                        safe = false;
                        break;
                    }
                }

                if (safe) {
                    for (Atom2 a : (ArrayList<Atom2>) molecule.getAtoms()) {
                        Atom2 ii = a;
                        if (ii != a1 && ii != a2) {

                            // For every other atom, its bonds are checked for one reaching each
                            // end of the pair; finding both means the pair are the two ends of an
                            // angle.
                            boolean bonded1 = false;
                            boolean bonded2 = false;

                            for (Bond2 b : (Collection<Bond2>) ii.getBonds()) {
                                Bond2 bb = b;
                                if (bb.containsAtom(a1)) {
                                    bonded1 = true;
                                }
                                if (bb.containsAtom(a2)) {
                                    bonded2 = true;
                                }
                                if (bonded1 && bonded2) {
                                    safe = false;
                                    break;
                                }
                            }

                        }

                    }

                    if (safe) {

                        // These aren't paired
                        HybridizationInfo t2 = atomTypes[i2];

                        // Only pairs that survive both scans get a term, initialized from the two
                        // atoms' types taken by index.
                        NonbondedTerm nb = new NonbondedTerm(a1, a2);
                        nb.initialize(t1, t2);

                        // Add to terms
                        nonbondedTerms.add(nb);

                    }

                }

            }

        }

        // Bonds already covered by a resonance system
        HashSet resonantPairs = new HashSet();

        // Bond stretch and torsion terms for each bond
        for (int i = 0; i < molecule.getBonds().size(); i++) {

            // Retrieve bond and atoms
            Bond2 bond = (Bond2) molecule.getBonds().get(i);

            // Bond pass: each bond yields one stretch term, the torsions around it and, when
            // enabled, extra torsions across a conjugated system that starts at it.
            Atom2 a1 = bond.getFirstAtom();
            Atom2 a2 = bond.getSecondAtom();

            // Types come from atomTypes by index, which the first pass filled for every atom.
            HybridizationInfo t1 = atomTypes[((Integer)indexByAtom.get(a1)).intValue()];
            HybridizationInfo t2 = atomTypes[((Integer)indexByAtom.get(a2)).intValue()];

            BondStretchTerm bs = new BondStretchTerm(a1, a2);
            bs.initialize(t1, t2, bond);
            bondTerms.add(bs);

            // Loop across bonds other than the current for both atoms in the bond
            for (Bond2 b1 : (Collection<Bond2>) a1.getBonds()) {

                // The central bond is skipped at both ends so s1 and s2 are outer neighbors; for
                // ethane's carbon-carbon bond, three other bonds on each carbon give 3 x 3 = 9
                // torsions.
                if (bond == b1) {
                    continue;
                }

                for (Bond2 b2 : (Collection<Bond2>) a2.getBonds()) {

                    if (bond == b2) {
                        continue;
                    }

                    Atom2 s1 = b1.getOtherAtom(a1);
                    Atom2 s2 = b2.getOtherAtom(a2);

                    // The outer atoms coincide only when the two ends share a neighbor; skipping
                    // avoids a torsion whose first and last atoms are the same atom.
                    if (s1 == s2) {
                        // Both ends share a neighbor (three-membered ring), no torsion
                        continue;
                    }

                    // Each torsion is initialized from the central atoms' types and the central
                    // bond only; the outer atoms' types are not passed.
                    TorsionTerm torsion = new TorsionTerm(s1, a1, a2, s2);
                    torsion.initialize(t1, t2, bond);
                    torsionTerms.add(torsion);

                }

            }

            // Resonance check
            if (resonanceCorrection) {

                // Only double bonds not yet in resonantPairs start a system; each valid helper
                // adds all of its bonds, so later double bonds inside the same system are skipped.
                if (bond.getType().getOrder() == BondType.DOUBLE.getOrder() && !resonantPairs.contains(bond)) {

                    // The helper decides validity and supplies the system's bonds and its two end
                    // atoms; an invalid helper adds no torsions and marks no bonds.
                    DoubleBondHelper helper = new DoubleBondHelper(bond);
                    if (helper.isValid()) {

                        // Each conjugated system is only handled once
                        resonantPairs.addAll(helper.getBonds());

                        // Add torsions across the two ends of the system
                        for (Bond2 b1 : (Collection<Bond2>) helper.getEnd1().getBonds()) {

                            // Bonds inside the system are skipped at both ends, so these torsions
                            // join outside atoms across the whole system.
                            if (helper.getBonds().contains(b1)) {
                                continue;
                            }

                            for (Bond2 b2 : (Collection<Bond2>) helper.getEnd2().getBonds()) {

                                if (helper.getBonds().contains(b2)) {
                                    continue;
                                }

                                Atom2 s1 = b1.getOtherAtom(helper.getEnd1());
                                Atom2 s2 = b2.getOtherAtom(helper.getEnd2());

                                if (s1 == s2) {
                                    // Both ends share a neighbor, no torsion
                                    continue;
                                }

                                // Initialized with the end atoms' types and the starting double
                                // bond, not with the bonds at the ends.
                                TorsionTerm t = new TorsionTerm(s1, helper.getEnd1(), helper.getEnd2(), s2);
                                t.initialize(atomTypes[((Integer)indexByAtom.get(helper.getEnd1())).intValue()],
                                             atomTypes[((Integer)indexByAtom.get(helper.getEnd2())).intValue()], bond);

                                // The parity of the system's bond count chooses orientation; for
                                // example, a system of two bonds is reversed and one of three is
                                // not.
                                if (helper.getBonds().size() % 2 == 0) {
                                    // Systems with an even number of bonds take the reversed torsion
                                    t.reverse();
                                }
                                torsionTerms.add(t);

                            }

                        }

                    }

                }

            }

        }

        // Superclass allocation runs last, after every term list is filled.
        super.allocate();

    }

    /**
     * Computes rest-length for the bond.
     */
    protected static double computeRestLength(HybridizationInfo t0, HybridizationInfo t1, Bond2 b) {

        // The bond length depends on the bond order; aromatic and conjugated
        // bonds use the resonance bond order
        double bondOrder;
        // Aromatic or conjugated bonds take the resonance order whatever their stored type; other
        // bonds use their stored type's order.
        if (b.isAromatic() || b.isConjugated()) {
            bondOrder = BondType.RESONANCE.getOrder();
        } else {
            bondOrder = b.getType().getOrder();
        }

        // Bond order correction and electronegativity correction
        double rBO = -0.1332 * (t0.getRadius() + t1.getRadius()) * Math.log(bondOrder);
        // rBO uses the natural log, so a single bond gives ln 1 = 0 and no correction, while
        // higher orders shorten the bond; an order of zero gives ln 0 = negative infinity and, for
        // positive radii, an infinite rBO. rEN is zero when both electronegativities are equal,
        // and otherwise positive for positive radii and electronegativities.
        double rEN = (t0.getRadius() * t1.getRadius() * Math.pow((Math.sqrt(t0.getElectronegativity()) -
                                                                  Math.sqrt(t1.getElectronegativity())), 2)) /
                     ((t0.getElectronegativity() * t0.getRadius()) + (t1.getElectronegativity() * t1.getRadius()));
        // Example: two types of radius 0.7 with equal electronegativity and a double bond give 1.4
        // + (-0.1332 x 1.4 x ln 2, about -0.129) - 0, about 1.271; with a single bond the result
        // is 1.4.
        double rBond = t0.getRadius() + t1.getRadius() + rBO - rEN;

        return rBond;

    }


    /**
     * Parallel Evaluator
     */
    @Override
    protected final void evaluateTerms(double grad[], boolean eFull, boolean aFull, boolean gOnly) {

        // Pre-compute distances for the whole interaction set
        computeDistances();

        // Compute charges if need be
        float[] charges = null;
        // loadCoordinates runs before the charge model reads the molecule; without electrostatics,
        // charges stays null and addNonbondedEnergy never reads it.
        if (electrostaticsEnabled) {
            loadCoordinates();
            charges = parameterCache.compute(molecule);
        }

        // Effectively final copy so the lambda below can capture the charges.
        final float[] fcharges = charges;
        if (directAccumulation) {

            // Distribute tasks via streams
            if (groups == null) {
                // The combined list is built only while groups is null, in the order bond, angle,
                // torsion, out-of-plane, non-bonded, and distributeTerms runs once on it; later
                // evaluations reuse that grouping.
                groups = new ArrayList();
                groups.addAll(bondTerms);
                groups.addAll(angleTerms);
                groups.addAll(torsionTerms);
                groups.addAll(outOfPlaneTerms);
                groups.addAll(nonbondedTerms);
                distributeTerms();
            }

            // Runs the term groups from threadGroups in a parallel stream; each non-empty group
            // resets and fills the accumulator returned by its first term, so group results stay
            // apart only if those first terms return different accumulators.
            Optional optional = StreamSupport.stream(new IndexedSpliterator(threadGroups, 0, threadGroups.size()), true)
                                             .map(terms -> {

                float[] charges1 = fcharges;
                boolean gOnly1 = gOnly;
                boolean aFull1 = aFull;
                boolean eFull1 = eFull;
                ArrayList terms1 = (ArrayList) terms;
                UffForceField uffForceField1 = this;

                if (!terms1.isEmpty()) {
                    GradientAccumulator accumulator  = ((EnergyTerm)terms1.get(0)).getGradient();
                    accumulator.reset();

                    // Dispatch is by runtime class; a term matching none of the five classes adds
                    // nothing.
                    for (EnergyTerm term1 : ((ArrayList<EnergyTerm>) terms1)) {
                        EnergyTerm term = term1;
                        if (term instanceof BondStretchTerm) {
                            uffForceField1.addBondEnergy((BondStretchTerm) term, accumulator, eFull1, aFull1, gOnly1);
                        } else if (term instanceof AngleTerm) {
                            uffForceField1.addAngleEnergy((AngleTerm) term, accumulator, eFull1, aFull1, gOnly1);
                        } else if (term instanceof TorsionTerm) {
                            uffForceField1.addTorsionEnergy((TorsionTerm) term, accumulator, eFull1, aFull1, gOnly1);
                        } else if (term instanceof OutOfPlaneTerm) {
                            uffForceField1.addOutOfPlaneEnergy((OutOfPlaneTerm) term, accumulator, eFull1, aFull1, gOnly1);
                        } else if (term instanceof NonbondedTerm) {
                            uffForceField1.addNonbondedEnergy((NonbondedTerm) term, accumulator, eFull1, aFull1, gOnly1, charges1);
                        }
                    }

                    return accumulator;
                } else {
                    // Empty groups yield null instead of an accumulator.
                    return null;
                }

            }).reduce(GradientAccumulator::accumulate);

            // An empty reduction result leaves grad untouched; otherwise the merged accumulator
            // applies its gradient to grad.
            if (optional.isPresent()) {
                GradientAccumulator accumulator = (GradientAccumulator) optional.get();
                accumulator.applyGradient(this, grad);
            }

        } else {


            // Serial evaluation
            if (gradient == null) {
                // The serial path keeps one accumulator across calls, created lazily with three
                // coordinate slots per atom and reset on each evaluation so contributions never
                // carry over.
                gradient = new GradientAccumulator(sparse);
                gradient.coordinateGradient = new double[molecule.getAtoms().size()*3];
            }

            gradient.reset();

            // Let's just work through our entire set of different terms...

            for (BondStretchTerm value : ((ArrayList<BondStretchTerm>) bondTerms)) {
                // Terms are added category by category into one accumulator, in the same order as
                // the parallel grouping.
                addBondEnergy(value, gradient, eFull, aFull, gOnly);
            }

            for (AngleTerm value : ((ArrayList<AngleTerm>) angleTerms)) {
                addAngleEnergy(value, gradient, eFull, aFull, gOnly);
            }

            for (TorsionTerm value : ((ArrayList<TorsionTerm>) torsionTerms)) {
                addTorsionEnergy(value, gradient, eFull, aFull, gOnly);
            }

            for (OutOfPlaneTerm value : ((ArrayList<OutOfPlaneTerm>) outOfPlaneTerms)) {
                addOutOfPlaneEnergy(value, gradient, eFull, aFull, gOnly);
            }

            for (NonbondedTerm value : ((ArrayList<NonbondedTerm>) nonbondedTerms)) {
                addNonbondedEnergy(value, gradient, eFull, aFull, gOnly, charges);
            }

            // Results reach grad only through applyGradient, after every term has been added.
            gradient.applyGradient(this, grad);

        }

    }


    /**
     * Add bond energies.
     */
    private void addBondEnergy(BondStretchTerm term, GradientAccumulator gradient, boolean eFull, boolean aFull, boolean gOnly) {

        // Basic distance/deviation
        int i0 = ((Integer)indexByAtom.get(term.getAtom1())).intValue();
        // Atom indices come from indexByAtom and address the distances table refreshed at the
        // start of evaluateTerms.
        int i1 = ((Integer)indexByAtom.get(term.getAtom2())).intValue();

        double d = distances[i0][i1];

        // Signed deviation: positive when stretched, negative when compressed.
        double dev = d - term.getRestLength();

        // Inlined energy
        double energy;
        if (eFull) {
            // The Morse form D(e^(-a*dev) - 1)^2 is zero at the rest length; Hooke's law gives
            // 0.5*k*dev^2. Example: k = 700, rest length 1.5 and distance 1.6 give dev 0.1, energy
            // 0.5*700*0.01 = 3.5 and derivative k*dev = 70.
            if (morseBonds) {

                // Check if Morse parameters are initialized
                if (term.getWellDepth() == 0.0) {
                    // Get bond, we'll have to loop
                    Bond2 bond = null;
                    // A zero well depth marks Morse parameters not yet set; a linear scan finds
                    // the bond joining the term's two atoms and the term initializes itself from
                    // it, only on a call that requests energy.
                    for (Bond2 b : (ArrayList<Bond2>) molecule.getBonds()) {
                        Bond2 bb = b;
                        if (bb.containsAtom(term.getAtom1()) && bb.containsAtom(term.getAtom2())) {
                            bond = bb;
                            break;
                        }
                    }
                    // Lazy Initialize
                    term.initFromBond(bond);
                }

                double Ut = Math.pow(Math.E, (-1.0 * term.getAlpha() * dev)) - 1.0;
                energy = term.getWellDepth() * Ut * Ut;

            } else {
                energy = 0.5 * term.getForceConstant() * dev * dev;
            }

            gradient.constantTerm += energy;
        }

        // Inlined linear computer and gradient
        double rDE = 0.0;

        // Distance derivative of the same energy: -2aD(e^(-a*dev) - 1)e^(-a*dev) for Morse, or
        // k*dev for Hooke's law; linearTerm and the Cartesian gradient both use this value.
        if (aFull || gOnly) {
            if (morseBonds) {
                double temp = Math.pow(Math.E, ((-1.0 * term.getAlpha()) * dev));
                rDE = (-2.0 * term.getAlpha() * term.getWellDepth()) * (temp - 1.0) * temp;
            } else {
                rDE = term.getForceConstant() * dev;
            }

            if (aFull) {
                gradient.linearTerm += rDE;
            }

            // GradientUtils spreads the Cartesian gradient over both atoms from the derivative and
            // the current distance.
            if (gOnly) {
                GradientUtils.addBondGradient(this, gradient, i0, i1, rDE, d);
            }
        }

    }


    /**
     * Add angle energy.
     */
    private void addAngleEnergy(AngleTerm term, GradientAccumulator gradient, boolean eFull, boolean aFull,
                                boolean gOnly) {

        // Basic angle
        int i0 = ((Integer)indexByAtom.get(term.getAtom1())).intValue();
        int i1 = ((Integer)indexByAtom.get(term.getAtom2())).intValue();
        int i2 = ((Integer)indexByAtom.get(term.getAtom3())).intValue();

        // v1 and v2 become unit vectors from the vertex atom to each outer atom, scaled by the
        // precomputed distances.
        Point3d p0 = getPosition(i0);
        Point3d p1 = getPosition(i1);
        Point3d p2 = getPosition(i2);

        double d0 = distances[i0][i1];
        double d1 = distances[i1][i2];

        Vector3d v1 = new Vector3d(p0);
        v1.sub(p1);
        v1.scale(1.0/d0);

        Vector3d v2 = new Vector3d(p2);
        v2.sub(p1);
        v2.scale(1.0/d1);

        // Vector3d.angle returns radians between 0 and pi; only its cosine is used below.
        double angle = v1.angle(v2);

        double Theta = angle;
        double CosTheta = Math.cos(Theta);

        double kt = term.getEnergy();

        // Inline Energy
        double energy;
        if (eFull) {

            // Type codes 2, 3 and 4 select special forms that vanish at 180, 120 and 90 degrees;
            // any other code uses the general form built on the term's stored cosine.
            switch (term.getTypeCode()) {

                // Linear: at 180 degrees cos = -1, so the energy is zero.
                case 2:
                    energy = kt * (CosTheta + 1.0); // 180-degree, linear-angles
                    break;
                // Trigonal: the bracket equals (2cos + 1)^2, so at 120 degrees (cos = -0.5) the
                // energy is zero and it grows quadratically away from there.
                case 3:
                    energy = (kt / (9.0 / 2.0)) * (1.0 + ((1 + CosTheta) * (4.0 * CosTheta))); // 120-degree, trigonal-planar
                    break;
                // Square planar: zero both at 90 degrees (cos = 0) and at 180 degrees (cos = -1).
                case 4:
                    energy = kt * (1.0 + CosTheta) * CosTheta * CosTheta; // 90-degree, square-planar
                    break;
                // General case: zero when the current cosine equals the term's stored cosine.
                default:
                    // Standard energy
                    energy = kt * 2.0 * term.getQuadraticTerm() * Math.pow((term.getCosAngle() - CosTheta), 2.0);
                    break;

            }

            gradient.constantTerm += energy;

        }

        // Inline linear and gradient
        if (aFull || gOnly) {

            double dEdTHETA;

            // For codes 2, 3 and 4 the factor is the negative derivative of the energy with
            // respect to cos theta; code 3 gives -(4kt/4.5)(1 + 2cos), zero at 120 degrees.
            switch (term.getTypeCode()) {

                case 2:
                    dEdTHETA = -kt; // 180-degree, linear-angles
                    break;
                case 3:
                    dEdTHETA = -((kt * 4.0) / (9.0 / 2.0)) * (1.0 + (2.0 * CosTheta)); // 120-degree, trigonal-planar
                    break;
                case 4:
                    dEdTHETA = -kt * CosTheta * (2.0 + (3.0 * CosTheta)); // 90-degree, square-planar
                    break;
                default:
                    // Standard energy
                    dEdTHETA = -kt * (term.getLinearTerm() + (4.0 * term.getQuadraticTerm() * CosTheta));
                    break;

            }

            if (aFull) {
                gradient.linearTerm += dEdTHETA;
            }

            // The Cartesian gradient also needs the unit vectors and both distances, which
            // GradientUtils uses to spread the factor over all three atoms.
            if (gOnly) {
                GradientUtils.addAngleGradient(this, gradient, i0, i1, i2, dEdTHETA, v1, v2, d0, d1);
            }

        }

    }


    /**
     * Add torsion calculations.
     */
    private void addTorsionEnergy(TorsionTerm term, GradientAccumulator gradient, boolean eFull, boolean aFull,
                                  boolean gOnly) {

        // Basic distance/deviation
        int i0 = ((Integer)indexByAtom.get(term.getAtom1())).intValue();
        int i1 = ((Integer)indexByAtom.get(term.getAtom2())).intValue();
        int i2 = ((Integer)indexByAtom.get(term.getAtom3())).intValue();
        int i3 = ((Integer)indexByAtom.get(term.getAtom4())).intValue();

        Point3d p0 = getPosition(i0);
        Point3d p1 = getPosition(i1);
        Point3d p2 = getPosition(i2);
        Point3d p3 = getPosition(i3);

        // Bond vectors run along the chain 0-1-2-3; c1 and c2 are normals of the planes through
        // atoms 0-1-2 and 1-2-3.
        Vector3d b1 = new Vector3d(p1);
        b1.sub(p0);

        Vector3d b2 = new Vector3d(p2);
        b2.sub(p1);

        Vector3d b3 = new Vector3d(p3);
        b3.sub(p2);

        Vector3d c1 = new Vector3d();
        c1.cross(b1, b2);

        Vector3d c2 = new Vector3d();
        c2.cross(b2, b3);

        // Compute torsion angle
        double d0123 = distances[i1][i2];
        // atan2 of |b2|(b1 . c2) and (c1 . c2) gives a signed dihedral between -pi and pi; the
        // distance table supplies |b2|.
        double phi = Math.atan2(d0123 * b1.dot(c2), c1.dot(c2));

        // Torsions without a periodicity contribute nothing
        if (term.getPeriodicity() != 0) {

            // Energy is kt(1 - cos(n g)cos(n phi)). Example: n = 3 with phase pi gives cos(3pi) =
            // -1, so the energy is kt(1 + cos 3phi): zero at 60 degrees and 2kt at 0.
            double kt = term.getForceConstant();
            double n = term.getPeriodicity();
            double g = term.getPhase();

             double energy;
             if (eFull) {
                 energy = kt * (1 - (Math.cos(n * g) * Math.cos(n * phi)));
                 gradient.constantTerm += energy;
             }

             // Need to apply gradient?
             if (aFull || gOnly) {

                 // dEdPhi is the derivative of that energy in phi; it goes to linearTerm and, with
                 // the bond vectors and normals, to the dihedral gradient.
                 double dEdPhi = kt * n * Math.cos(n * g) * Math.sin(n * phi);

                 if (aFull) {
                     gradient.linearTerm += dEdPhi;
                 }

                 if (gOnly) {
                     GradientUtils.addDihedralGradient(this, gradient, i0, i1, i2, i3, dEdPhi, b1, b2, b3, c1, c2, d0123);
                 }

             }

         }

    }


    /**
     * Out of Plane term.
     */
     private void addOutOfPlaneEnergy(OutOfPlaneTerm term, GradientAccumulator gradient, boolean eFull, boolean aFull, boolean gOnly) {

        // Basic distance/deviation
        int i0 = ((Integer)indexByAtom.get(term.getAtom1())).intValue();
        int i1 = ((Integer)indexByAtom.get(term.getAtom2())).intValue();
        int i2 = ((Integer)indexByAtom.get(term.getAtom3())).intValue();
        int i3 = ((Integer)indexByAtom.get(term.getAtom4())).intValue();

        Point3d p0 = getPosition(i0);
        Point3d p1 = getPosition(i1);
        Point3d p2 = getPosition(i2);
        Point3d p3 = getPosition(i3);

        // All three vectors start at the term's first atom, the center that allocate passes first,
        // and point to its neighbors; c1 is the normal of the plane of the first two.
        Vector3d b1 = new Vector3d(p1);
        b1.sub(p0);

        Vector3d b2 = new Vector3d(p2);
        b2.sub(p0);

        Vector3d b3 = new Vector3d(p3);
        b3.sub(p0);

        Vector3d c1 = new Vector3d();
        c1.cross(b1, b2);

        // Cosine between the normal of the first two bonds and the third bond
        double n1l = c1.length();

        // Dividing by |c1| and the center-to-third distance gives the cosine between that normal
        // and the third bond: zero when the neighbors lie in one plane with the center, and NaN
        // when the first two bonds are parallel, since |c1| is then zero.
        double cosTheta = c1.dot(b3) / (n1l * distances[i0][i3]);

        double CosTheta2 = cosTheta * cosTheta;
        // sinTheta is non-negative; in a planar arrangement cos = 0 and sin = 1, so the energy is
        // K(C0 + C1 + C2).
        double sinTheta = Math.sqrt(1.0 - CosTheta2);

        // Energy
        double energy;
        // A NaN energy, as in the parallel case, is computed but not added.
        if (eFull && !Double.isNaN(energy = term.getForceConstant()*(term.getC0() + (term.getC1() * sinTheta) + (term.getC2() * ((sinTheta * 2.0 * sinTheta) - 1.0))))) {
            gradient.constantTerm += energy;
        }

        // Need to apply gradient?
        if (aFull || gOnly) {

            double d = 0.0;

            // Derivative, left at zero when not a number
            double KB = term.getForceConstant();
            // The factor -K(C1/sin + 4C2) is multiplied by cos; when the product is NaN, d stays
            // zero and the term adds nothing to linearTerm or the gradient.
            double dEdTHETA = -KB * (term.getC1() / sinTheta + 4.0 * term.getC2());
            double dE;
            if (!Double.isNaN(dE = dEdTHETA * cosTheta)) {
                d = dE;
            }

            // Apply Derivative
            if (aFull) {
                gradient.linearTerm += d;
            }

            if (gOnly) {

                double d0123 = distances[i0][i1];
                double d0124 = distances[i0][i3];
                double d0125 = distances[i0][i2];

                // The improper gradient receives the signed factor d, the three bond vectors, the
                // normal c1 and the center-to-third distance.
                GradientUtils.addImproperGradient(this, gradient, i0, i1, i2, i3, d, b1, b3, b2, c1, d0124);

            }

        }

     }


    /**
     * Non-bonded terms
     */
     private void addNonbondedEnergy(NonbondedTerm term, GradientAccumulator gradient, boolean eFull, boolean aFull, boolean gOnly, float[] charges) {

        // Basic distance/deviation
        int i0 = ((Integer)indexByAtom.get(term.getAtom1())).intValue();
        int i1 = ((Integer)indexByAtom.get(term.getAtom2())).intValue();
        double d = distances[i0][i1];

         // Skip pairs beyond the cutoff
         if (AppOptions.optimizeNonBondedUseCutoff.value) {
             // With the cutoff option on, a pair farther apart than the cutoff contributes
             // nothing, electrostatics included, because the method returns here.
             if (d > AppOptions.optimizeNonBondedCutoff.value) {
                 return;
             }
         }

         double in;
         double inCubed;
         double inSqCubed;

         // Compute well wall
         in = term.getVdwRadius() / d;
         // in is the ratio of the van der Waals distance to the current distance; inSqCubed is its
         // sixth power, so inSqCubed squared is its twelfth.
         inCubed = in * in * in;
         inSqCubed = inCubed * inCubed;

        // Energy
        double energy;
        if (eFull) {
            // Energy eps(in^12 - 2in^6): -eps when the distance equals the van der Waals distance
            // (in = 1), and positive once the atoms are closer than that distance divided by the
            // sixth root of 2.
            energy = term.getEpsilon() * inSqCubed * (inSqCubed - 2.0);
            gradient.constantTerm += energy;
        }

        // Need to apply gradient?
         if (aFull || gOnly) {

             double rDE;
             // Distance derivative 12 eps (in^6/d)(1 - in^6), zero at the well bottom where in =
             // 1.
             rDE = term.getEpsilon() * 12.0 * (inSqCubed / d) * (1.0 - inSqCubed);

             if (aFull) {
                 gradient.linearTerm += rDE;
             }

             if (gOnly) {
                 GradientUtils.addBondGradient(this, gradient, i0, i1, rDE, d);
             }

         }

         if (electrostaticsEnabled) {

             // Coulomb-form energy: the constant times both atoms' charges, divided by the
             // dielectric option and then by the distance; charges use the same atom indices as
             // distances.
             double cf = 332.0637 * charges[i0] * charges[i1];
             cf /= AppOptions.optimizeDielectricConstant.value;

             double e = cf / d;

             // Energy
             if (eFull) {
                 energy = e;
                 gradient.constantTerm += energy;
             }

             // Need to apply gradient?
             if (aFull || gOnly) {

                 // The derivative of cf/d is -cf/d^2, written as -e/d; for example, cf = 10 and d
                 // = 2 give energy 5 and derivative -2.5.
                 double rDE = -e / d;

                 if (aFull) {
                     gradient.linearTerm += rDE;
                 }

                 if (gOnly) {
                     GradientUtils.addBondGradient(this, gradient, i0, i1, rDE, d);
                 }

             }

         }

     }


    // Public API

    public final void setMorseBonds(boolean m) {
        // Read on every addBondEnergy call, so the change applies from the next evaluation without
        // reallocating; Morse terms rely on lazy initialization while their well depth is still
        // zero.
        morseBonds = m;
    }

    /**
     * Returns the internal array, indexed like the molecule's atom list; it is null before the
     * first allocate with a molecule, and the evaluation methods never read it.
     */
    public final HybridizationInfo[] getAtomTypes() {
        return atomTypes;
    }

    /**
     * Takes effect only at the next allocate call, the only place the flag is read.
     */
    public final void setResonanceCorrection(boolean c) {
        resonanceCorrection = c;
    }

}
