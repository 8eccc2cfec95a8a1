/*
 * Classifies a ring into a numbered class from its atoms' elements, degrees and bond orders, and
 * marks the ring aromatic when the class is 1, 2 or 3. classifyRing tests in a fixed order: ring
 * size, whether every bond on a ring atom is single, an element-and-degree filter, then one pass
 * over the atoms that looks both for an atom with two single ring bonds and for a double bond in
 * no ring leading to a non-carbon atom. It returns 0 for ten or more atoms, 5 for all single, 3
 * for such a double bond, 2 for such an atom, 1 for a qualifying six-membered ring and 4
 * otherwise.
 */
package unnamed;

import java.util.HashSet;

/**
 * Rule based aromatic ring classifier.
 *
 */
public final class AromaticityClassifier extends RingPerceiver {

    /**
     * Resets to NONE first, so a ring reclassified as 0, 4 or 5 loses any earlier AROMATIC mark.
     */
    @Override
    protected final void assignAromaticity(Ring ring) {
        ring.setAromaticity(AromaticityType.NONE);

        // Classes 1, 2 and 3 fall through to the one AROMATIC assignment; any other code leaves
        // NONE.
        switch (AromaticityClassifier.classifyRing(ring)) {
            case 1:
            case 2:
            case 3:
                ring.setAromaticity(AromaticityType.AROMATIC);
                ;
        }
    }

    /**
     *
     * @param ring the ring to classify
     * @return the class of the ring
     */
    public static int classifyRing(Ring ring) {
        int i;
        String symbolKey;
        int degree;
        Bond2 bond;
        Bond2 bond2;
        Atom2 atom;
        boolean valid;
        boolean aromatic = false;

        // don't check for large rings
        if (ring.getAtoms().size() >= 10) {
            return 0;
        }

        // check circuit nature
        boolean allSingle = true;
        // The inner break only ends one atom's bond scan; every bond of every ring atom counts,
        // exocyclic ones included, so one non-single bond anywhere on the ring atoms clears
        // allSingle.
        for (i = 0; i < ring.getAtoms().size(); ++i) {
            atom = (Atom2) ring.getAtoms().get(i);
            for (Object bond1 : atom.getBonds()) {
                bond = (Bond2) bond1;
                if (bond.getType().getOrder() != BondType.SINGLE
                        .getOrder()) {
                    allSingle = false;
                    break;
                }
            }
        }

        if (allSingle) {
            // all single bonds. not aromatic
            return 5;
        }

        // check atom type/hydrogen count
        valid = true;
        // Collects the heteroatom kinds present, never carbon; duplicates collapse, so only the
        // set of kinds reaches the six-membered test at the end.
        HashSet elements = new HashSet();
        for (Object atom1 : ring.getAtoms()) {
            atom = (Atom2) atom1;
            boolean matched = false;
            symbolKey = atom.getElement();
            // Degree is explicit bonds plus implicit hydrogens: a ring carbon with two ring bonds
            // and one hydrogen has degree 3 and passes, while a CH2 ring carbon has degree 4 and
            // invalidates the ring.
            degree = atom.getBonds().size() + atom.getImplicitHydrogenCount();

            if (Element2.CARBON.getSymbol().equals(symbolKey) && degree == 3) {
                matched = true;
            } else if (Element2.NITROGEN.getSymbol().equals(symbolKey) && (degree == 2 || degree == 3)) {
                matched = true;
                elements.add(Element2.NITROGEN);
            } else if (Element2.OXYGEN.getSymbol().equals(symbolKey) && degree == 2) {
                matched = true;
                elements.add(Element2.OXYGEN);
            } else if (Element2.SULFUR.getSymbol().equals(symbolKey) && degree == 2) {
                matched = true;
                elements.add(Element2.SULFUR);
            } else if (Element2.PHOSPHORUS.getSymbol().equals(symbolKey) && (degree == 2 || degree == 3)) {
                matched = true;
                elements.add(Element2.PHOSPHORUS);
            }

            // One unmatched atom sends the whole ring to class 4.
            if (!matched) {
                valid = false;
            }
        }

        if (valid) {

            // check for sp3 atoms
            boolean sp3 = false;

            for (Object atom1 : ring.getAtoms()) {
                atom = (Atom2) atom1;
                // Once sp3 is true, later atoms are no longer examined for it; only the
                // cumulated-bond exception on the same atom clears it and lets the search go on.
                if (!sp3) {
                    Bond2 first = null;
                    Bond2 second = null;

                    // Takes the first two ring bonds touching this atom; each ring atom must have
                    // at least two, otherwise first or second stays null and the order test below
                    // throws a NullPointerException.
                    inner:
                    for (Object bond1 : ring.getBonds()) {
                        bond = (Bond2) bond1;
                        if (!bond.containsAtom(atom)) {
                            continue inner;
                        }

                        if (first == null) {
                            first = bond;
                        } else {
                            second = bond;
                            break inner;
                        }
                    }

                    // check types of both ring bonds
                    if (first.getType().getOrder() == BondType.SINGLE
                            .getOrder() && second.getType().getOrder() == BondType.SINGLE.getOrder()) {
                        sp3 = true;

                        // look for a cumulated exocyclic double bond on a
                        // carbon of a six-membered ring
                        if (ring.getAtoms().size() == 6
                                && atom.getElement().equals(Element2.CARBON.getSymbol())) {
                            bond2 = null;

                            for (Object bond1 : atom.getBonds()) {
                                bond = (Bond2) bond1;
                                if (!ring.getBonds().contains(bond)) {
                                    bond2 = bond;
                                    break;
                                }
                            }

                            // Only the carbon's first non-ring bond is inspected; it cancels sp3
                            // when it is double and belongs to some other ring.
                            if (bond2 != null
                                    && !bond2.getRings().isEmpty()
                                    && bond2.getType().getOrder() == BondType.DOUBLE
                                    .getOrder()) {
                                // there is a cumulative bond
                                sp3 = false;
                            }
                        }
                    }
                }

                if (!aromatic) {
                    // check for any leaks in the ring
                    for (Object bond1 : atom.getBonds()) {
                        bond = (Bond2) bond1;

                        // Only a double bond that is in no ring at all can set aromatic.
                        if (!bond.getRings().isEmpty()
                                || ring.getBonds().contains(bond)) {
                            continue;
                        }

                        if (bond.getType().getOrder() != BondType.DOUBLE
                                .getOrder()) {
                            // only want double bonds
                            continue;
                        }

                        Atom2 other = ring.getAtoms().contains(bond.getFirstAtom())
                                ? bond.getSecondAtom() : bond.getFirstAtom();
                        if (!other.getElement().equals(Element2.CARBON.getSymbol())) {
                            aromatic = true;
                            break; // break from leak search
                        }
                    }
                }
            }

            // double bond leaving the ring to a non-carbon atom
            if (aromatic) {
                // A leak outranks an sp3 atom even when both were found in the same pass; a
                // five-membered ring whose oxygen has two single ring bonds and no leak returns 2.
                return 3;
            }// check for sp3 atom
            else if (sp3) {
                return 2;
            }///aromaticity found !
            else if (ring.getAtoms().size() == 6
                    && (elements.isEmpty()
                    || elements.size() == 1
                    && (elements.contains(Element2.NITROGEN) || elements
                    .contains(Element2.PHOSPHORUS))
                    || elements.size() == 2
                    && elements.contains(Element2.NITROGEN)
                    && elements.contains(Element2.PHOSPHORUS))) {
                // Pyridine-like ring: five degree-3 carbons and one degree-2 nitrogen with
                // alternating ring bonds give elements = {N} and no sp3 atom, so 1. Oxygen or
                // sulfur in a six-membered ring gives 4.
                return 1;
            }
        }

        // unknown state, not aromatic
        return 4;
    }
}
