/*
 * Ranks the atoms of a molecule with a Morgan-style refinement followed by a breadth-first
 * numbering. Each atom starts with its bond count in a column vector, and that vector is
 * multiplied by the shared builder's matrix for as long as the number of distinct values grows.
 * The last vector that raised that count steers the traversal. The traversal starts at the
 * highest-valued unvisited atom and hands out ranks 1, 2, 3 in visiting order, then restarts until
 * no start is found. The result stays in a field, so getRanks returns whatever the latest call
 * produced.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class MorganRanker {

    /**
     * Static, so every instance shares one builder.
     */
    private static final ConnectionMatrixBuilder connectionBuilder = new ConnectionMatrixBuilder(
            false);

    /**
     * Orders newly found neighbours by the depth set on them just before sorting.
     */
    private final static DepthComparator2 rankComparator = new DepthComparator2();

    final static public Citation morganCitation;

    final static public Citation revisitedCitation;

    static {
        // Filled once when the class loads; both objects are public and shared by all callers.
        morganCitation = new Citation(CitationType.JOURNAL_ARTICLE);
        morganCitation.addAuthor(new Author("H", "L", "Morgan"));
        morganCitation
                .setTitle("The Generation of a Unique Machine Description for Chemical Structures - A Technique Developed at Chemical Abstracts Service");
        morganCitation.setJournal("J. Chem. Doc.");
        morganCitation.setYear(1965);
        morganCitation.setVolume(5);
        morganCitation.setFirstPage(107);
        morganCitation.setLastPage(113);

        revisitedCitation = new Citation(CitationType.JOURNAL_ARTICLE);
        revisitedCitation.addAuthor(new Author("John", "Figueras"));
        revisitedCitation.setTitle("Morgan Revisited");
        revisitedCitation.setJournal("J. Chem. Inf. Comput. Sci.");
        revisitedCitation.setYear(1993);
        revisitedCitation.setVolume(33);
        revisitedCitation.setFirstPage(717);
        revisitedCitation.setLastPage(718);
    }

    /**
     * Kept in a field because computeRanks and selectStartIndex read it instead of taking a
     * parameter.
     */
    private Molecule molecule;

    /**
     * Indexed like the molecule's atom list; replaced on every rank call.
     */
    private int[] ranks;

    public MorganRanker() {

    }

    /**
     *
     * @param graph the graph to rank
     */
    public MorganRanker(BasicMoleculeGraph graph) {
        this.rank(graph);
    }

    /**
     *
     * @param molecule the molecule to rank
     * @return the rank of each atom, or null if the molecule is null
     */
    public final int[] rank(Molecule molecule) {
        this.molecule = molecule;
        return this.computeRanks();
    }

    private int[] computeRanks() {
        // A null molecule also clears ranks left from an earlier call.
        if (this.molecule == null) {
            this.ranks = null;
            return this.ranks;
        }

        this.ranks = new int[this.molecule.getAtoms().size()];

        // An atomless molecule returns a zero-length array before any matrix is built.
        if (this.ranks.length == 0) {
            return this.ranks;
        }

        double[] connectivities = new double[this.molecule.getAtoms().size()];
        for (int i = 0; i < connectivities.length; ++i) {
            connectivities[i] = ((Atom2) this.molecule.getAtoms().get(i))
                    .getBonds().size();
        }

        R064Store original = (R064Store) R064Store.FACTORY
                .column(connectivities);
        R064Store matrix = (R064Store) connectionBuilder.build(this.molecule
                );

        // Holds the last vector accepted by the loop below and starts as a copy of the bond
        // counts.
        MatrixStore multiplier = (MatrixStore) R064Store.FACTORY.copy(original);
        int distinct = MorganRanker.countDistinct(original);
        // iterate while the number of distinct values grows
        outer:
        do {
            MatrixStore product = matrix.multiply(multiplier);
            int productDistinct = MorganRanker.countDistinct(product);

            // Example: counts [1,2,1] give 2 distinct values; if the product also has only 2, the
            // loop stops and keeps [1,2,1]. The count can never exceed the atom count, so the loop
            // ends.
            if (productDistinct > distinct) {
                multiplier = product;
                distinct = productDistinct;
            } else {
                break outer;
            }
        } while (true);

        // prepare multi-source BFS
        for (Atom2 atom : (ArrayList<Atom2>) this.molecule.getAtoms()) {
            // Visited flags live on the atoms, so flags left by an earlier run must be cleared
            // here.
            atom.setVisited(false);
        }

        int start = this.selectStartIndex(multiplier);
        // Not reset per component, so ranks run from 1 to the atom count across the whole
        // molecule.
        int distinctid = 1;
        while (start != -1) {
            ArrayDeque<Atom2> que = new ArrayDeque<Atom2>();
            que.offer((Atom2) this.molecule.getAtoms().get(start));
            ((Atom2) this.molecule.getAtoms().get(start)).setVisited(true);

            while (!que.isEmpty()) {
                Atom2 atom = que.poll();
                // The rank is given when an atom leaves the queue, not when it is found.
                this.ranks[this.molecule.getAtoms().indexOf(atom)] = distinctid++;

                ArrayList<Atom2> additions = new ArrayList<Atom2>(atom
                        .getBonds().size());
                for (Bond2 nbond : (Collection<Bond2>) atom.getBonds()) {
                    Atom2 natom = (Atom2) nbond.getOtherAtom(atom);
                    if (!natom.isVisited()) {
                        // Marking on discovery keeps an atom reachable from two neighbours from
                        // being queued twice.
                        natom.setVisited(true);
                        // The Morgan value is truncated to an int for the comparator.
                        natom.setDepth(((Double) multiplier.get(this.molecule
                                .getAtoms().indexOf(natom))).intValue());
                        additions.add(natom);
                    }
                }
                Collections.sort(additions, MorganRanker.rankComparator);
                // Reversing the sort means neighbours are queued in the opposite of the
                // comparator's order.
                Collections.reverse(additions);

                for (Atom2 addition : additions) {
                    que.offer(addition);
                }
            }

            // select new start
            start = this.selectStartIndex(multiplier);
        }

        return this.ranks;
    }

    /**
     *
     * @param morgan the Morgan values of the atoms
     * @return the index of the unvisited atom with the highest value, or -1
     */
    private int selectStartIndex(MatrixStore morgan) {
        int startIndex = -1;
        double highest = Double.NEGATIVE_INFINITY;

        // Only a strictly higher value replaces the pick, so ties keep the lower index: [3,5,5]
        // gives 1.
        for (int i = 0; i < morgan.size(); i++) {
            if (!((Atom2) this.molecule.getAtoms().get(i)).isVisited()
                    && ((Double) morgan.get(i)).doubleValue() > highest) {
                startIndex = i;
                highest = (Double) (morgan.get(i));
            }
        }

        return startIndex;
    }

    /**
     *
     * @param sequence the values to count
     * @return the number of distinct values
     */
    private static int countDistinct(MatrixStore sequence) {
        ArrayList<Double> list = new ArrayList<Double>(sequence.size());
        double o;

        for (int i = 0; i < sequence.size(); i++) {
            o = ((Double) sequence.get(i)).doubleValue();
            // Exact value equality; each value is searched linearly.
            if (!list.contains(o)) {
                list.add(o);
            }
        }

        return list.size();
    }

    /**
     *
     * @return the ranks of the last ranked molecule
     */
    public final int[] getRanks() {
        // Returns the field itself, so changes by the caller affect later reads.
        return this.ranks;
    }

}
