package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A collection of utility methods for molecules.
 *
 */
public final class MoleculeUtils {

    /**
     * Returns the ratio of the horizontal to the vertical view scale.
     *
     * @param override Return 1 instead of the settings ratio.
     * @return The scale ratio.
     */
    public static float getRatio(final boolean override) {
        if (override) { return 1f; }

        // Float division: scaleX 2 and scaleY 1 give 2. A zero scaleY gives Infinity or NaN, not
        // an exception.
        return AppSettings.ViewSettings.scaleX.value / AppSettings.ViewSettings.scaleY.value;
    }

    /**
     * Finds the smallest charge among the ionic radii of an element (its usual valence as absolute value).
     *
     * @param symbol The element symbol.
     * @return The absolute value of the smallest charge, or -1 if the symbol is unknown.
     */
    public static int getMinOrder(final String symbol) {
        if (!AtomTypes.types.containsKey(symbol)) { return -1; }

        // If the element lists no ionic radii, min stays Integer.MAX_VALUE and that value is
        // returned. Charges -3 and +5 give 3.
        int min = Integer.MAX_VALUE;
        for (final Element2.IonicRadius ion : ((Element2) AtomTypes.types.get(symbol)).getIonicRadii()) { min = Math.min(min, ion.getCharge()); }

        return Math.abs(min);
    }

    /**
     * Finds the most abundant natural isotope of an element.
     *
     * @param symbol The element symbol.
     * @return The isotope, or null if the symbol is unknown or the element has no natural isotope.
     */
    public static Isotope getLargestPart(final String symbol) {
        if (!AtomTypes.types.containsKey(symbol)) { return null; }

        final Element2 elementC = (Element2) AtomTypes.types.get(symbol);

        // Starting at 0 means only isotopes with positive abundance can win. On a tie the first
        // isotope seen is kept, so abundances 0.5 and 0.5 return the first.
        double maximum = 0d;

        Isotope contact2 = null;
        final Iterator contacts = elementC.getIsotopes().iterator();
        while (contacts.hasNext()) {
            final Isotope contact3;
            // A null amount is skipped. The amount's value must be a Double, or the cast throws
            // ClassCastException, and getAbundance itself must not be null.
            if ((contact3 = (Isotope) contacts.next()).getAbundance().getAmount() != null && (Double) contact3.getAbundance().getAmount().getValue() > maximum) {
                contact2 = contact3;
                maximum = (Double) contact3.getAbundance().getAmount().getValue();
            }
        }

        return contact2;
    }

    /**
     * Collects the distinct molecules of the given atoms.
     *
     * @param atoms The atoms.
     * @return The molecules, in order of first appearance.
     */
    public static ArrayList getUniqueParents(final ArrayList atoms) {
        final ArrayList list2 = new ArrayList();
        final Iterator iterator2 = atoms.iterator();
        while (iterator2.hasNext()) {
            final Atom2 atom;
            // contains compares with equals and scans the whole list, so this is quadratic in the
            // atom count. Atoms without a molecule add a single null entry.
            if (!list2.contains((atom = (Atom2) iterator2.next()).getMolecule())) { list2.add(atom.getMolecule()); }
        }

        return list2;
    }

    /**
     * Splits the molecules into those left of the arrow bounds and the rest, each represented by its first atom.
     *
     * @param document  The document.
     * @param split     The arrow to split at.
     * @param molecules The molecules.
     * @return The split part.
     */
    public static SubGraph createSplitPart(final Document2 document, final ArrowObject split, final ArrayList molecules) {
        final ArrayList list2 = new ArrayList(), list3 = new ArrayList();
        Molecule molecule = null;

        final Iterator iterator = molecules.iterator();
        while (iterator.hasNext()) {
            // Each molecule is represented by its first atom, so an empty molecule throws
            // IndexOutOfBoundsException. A position exactly at the arrow's minimum x goes to the
            // right-hand list.
            if ((molecule = (Molecule) iterator.next()).getPosition().x < split.getBoundingBox().getMinX()) { list2.add((Atom3) molecule.getAtoms().get(0)); }
            else { list3.add((Atom3) molecule.getAtoms().get(0)); }
        }

        return new SubGraph(document, split, split.getTopItems(), split.getBottomItems(), list2, list3, true);
    }

    /**
     * Tells whether any arrow in the list has top, side or bottom items.
     *
     * @param parts The items to check, may be null.
     * @return True if such an arrow exists.
     */
    public static boolean hasNonEmptyPart(final ArrayList parts) {
        // A null list counts as having no parts.
        if (parts == null) { return false; }

        final Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            final Bond4 element;
            ArrowObject item;
            // Every element is cast to Bond4 before the ArrowObject test, so any other type throws
            // ClassCastException. Only arrows can make the result true.
            if ((element = (Bond4) iterator.next()) instanceof ArrowObject && (!(item = (ArrowObject) element).getTopItems().isEmpty() || !item.getSideItems().isEmpty() || !item.getBottomItems().isEmpty())) { return true; }
        }

        return false;
    }
}
