/*
 * Balances chemical equations by finding integer coefficients that conserve every element and,
 * when any species carries charge, total charge as well. Text input is cleaned, cut at '=' and at
 * '+' separators, and parsed into molecule graphs; balanceReaction instead gathers molecules from
 * a reaction object, and both routes end in balanceSides. That method builds an element-by-species
 * matrix, takes its null space by row reduction and scales the basis vectors to whole numbers.
 * When the null space has several columns it combines them, using oxidation-state changes if
 * species strings are available. Results come back as a two-row int array, and getErrorMessage
 * gives the reason for a null result or a note attached to a returned one, so it is worth reading
 * after each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

import org.ojalgo.function.aggregator.Aggregator;
import org.ojalgo.function.constant.PrimitiveMath;
import org.ojalgo.matrix.decomposition.QR;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class ChemicalEquationBalancer {

    /**
     * Species of the last call that passed the null and empty checks in balanceSides; they are
     * stored before the element checks, so they can belong to a call that then failed.
     */
    private ArrayList reactants;
    private ArrayList products;
    public static final Citation reference;
    /**
     * Reset to null only when balanceSides starts; the early exits of balanceEquation and
     * balanceReaction assign it directly, and the parse-failure paths keep any message
     * parseSpecies already set.
     */
    private String errorMessage = null;
    /**
     * One stateless comparator, shared by all instances, for sorting element lists by atomic
     * number.
     */
    private static final ElementComparator elementComparator;

    static {
        // Builds the bibliographic record and the comparator once, when the class loads.
        reference = new Citation(CitationType.JOURNAL_ARTICLE);
        reference.addAuthor(new Author("Lawrence", "R", "Thorne"));
        reference.setTitle("An Innovative Approach to Balancing Chemical-Reaction Equations: A Simplified Matrix-Inversion Technique for Determining The Matrix Null Space");
        reference.setJournal("Chem. Educator");
        reference.setYear(2010);
        reference.setVolume(15);
        reference.setFirstPage(304);
        reference.setLastPage(308);
        elementComparator = new ElementComparator();
    }

    /**
     * Returns reactant coefficients in [0] and product coefficients in [1] for an equation written
     * as text, or null with errorMessage set. If the parsers read H2, O2 and H2O as their usual
     * formulas, "H2 + O2 = H2O" yields {{2, 1}, {2, 0}}, where the last 0 is padding because the
     * product side has a single species.
     */
    public final int[][] balanceEquation(final String string) {
        if (string == null) {
            errorMessage = "Reaction string is null.";
            return null;
        } else {
            final String replaceSolid;
            final String replaceAqueous;
            final String replaceLiquid;
            final String replaceGas;
            final String replaceDoublePlus;
            final String reactionString;
            final int indexOfEquals;
            // Removes the state markers (s), (aq), (l) and (g), splits "++" into "+ +" so that
            // splitSpecies sees a charge sign followed by a separator, maps the listed dash
            // characters to '-', and then finds the first '='. Any text after a second '=' stays
            // inside the product side.
            if ((indexOfEquals = (reactionString = (replaceDoublePlus = (replaceGas = (replaceLiquid = (replaceAqueous = (replaceSolid = string.replace("(s)", "")).replace("(aq)", "")).replace("(l)", "")).replace("(g)", "")).replace("++", "+ +")).replaceAll("[\\u2013\\u2014\\u2212\\u00AD\\u2012\\u2011]", "-")).indexOf('=')) == -1) {
                errorMessage = "No equation defined. Missing equals (=) sign.";
                return null;
            } else {
                // The reactant strings are kept alongside the parsed graphs so that balanceSides
                // can look up oxidation states by species text.
                final ArrayList reactantStrings = splitSpecies(reactionString.substring(0, indexOfEquals));
                final ArrayList parseSpecies;
                if ((parseSpecies = parseSpecies(reactantStrings)) == null) {
                    // Keeps a more specific message that parseSpecies may already have set, such
                    // as the one for a malformed hydrate.
                    if (errorMessage == null) {
                        errorMessage = "Error parsing reactants.";
                    }
                    return null;
                } else {
                    final ArrayList productStrings = splitSpecies(reactionString.substring(indexOfEquals + 1));
                    final ArrayList parseSpecies2;
                    if ((parseSpecies2 = parseSpecies(productStrings)) == null) {
                        if (errorMessage == null) {
                            errorMessage = "Error parsing products.";
                        }
                        return null;
                    } else {
                        return balanceSides(parseSpecies, parseSpecies2, reactantStrings, productStrings);
                    }
                }
            }
        }

    }

    /*
     * Splits one side of an equation at '+' separators, keeping a '+' that belongs to a charge.
     */
    private static ArrayList splitSpecies(final String string) {
        final String line = string.replaceAll("\n|\r\n?", "");
        boolean signSeen = false;
        int start = 0;
        final ArrayList list = new ArrayList();
        // Scanning starts at index 1, so a leading '+' never splits. A '+' splits only when a
        // character follows it and one of these holds: a sign was seen since the last split, a
        // space or '+' comes before it, or the next character is neither a digit nor a space.
        // Otherwise it is read as a charge. For "Fe+3+Cl" the first '+' is followed by 3 and
        // stays, and the second one splits, giving Fe+3 and Cl.
        for (int index = 1; index < line.length(); ++index) {
            if (line.charAt(index) == '+' && index + 1 < line.length()) {
                if (signSeen || line.charAt(index - 1) == ' ' || line.charAt(index - 1) == '+' || (!Character.isDigit(line.charAt(index + 1)) && line.charAt(index + 1) != ' ')) {
                    final String replace;
                    // Spaces are removed from each piece and empty pieces are dropped, so stray
                    // separators add no species.
                    if ((replace = line.substring(start, index).replace(" ", "")).length() != 0) {
                        list.add(replace);
                    }
                    start = index + 1;
                    signSeen = false;
                }
            }
            // Marks a '+' or '-' that did not just end a piece, so that the next '+' acts as a
            // separator. For "Na+ +Cl" the first '+' sets this flag and the second splits the text
            // into Na+ and Cl.
            if (start != index + 1 && (line.charAt(index) == '+' || line.charAt(index) == '-')) {
                signSeen = true;
            }
        }
        // Whatever follows the last split becomes the final piece, including any trailing '+' or
        // '-' charge, since a sign in the last position never splits.
        if (start != line.length()) {
            final String replace2;
            if ((replace2 = line.substring(start).replace(" ", "")).length() != 0) {
                list.add(replace2);
            }
        }
        return list;
    }

    /**
     * Turns each species string into a molecule graph tagged with its normalized text under
     * string_representation. It returns null, with errorMessage set, at the first string that
     * fails. A lone "-" or "e" becomes a one-atom graph of charge -1 tagged "e", and balanceSides
     * recognizes the electron by that tag.
     */
    private ArrayList parseSpecies(final ArrayList list) {
        new MoleculeExpander();
        final ArrayList list2 = new ArrayList();
        for (String s : (ArrayList<String>) list) {
            if (!"-".equals(s) && !"e".equals(s)) {
                int waterCount = 0;
                // Normalized from the full string, hydrate suffix included, before s is cut below.
                final String normalize = SpeciesNormalizer.normalize(s);
                // Hydrate form "X*nH2O": the text between the star and the final H2O must be empty
                // (one water) or digits, and only the formula before the star is parsed. Digits
                // beyond int range make parseInt throw NumberFormatException.
                if (s.contains("*") && s.endsWith("H2O")) {
                    final int indexOfStar = s.indexOf(42);
                    final String substring = s.substring(indexOfStar + 1, s.length() - 3);
                    final Matcher matcher = Formats.matcher;
                    if (!substring.isEmpty() && !substring.matches("[0-9]+")) {
                        errorMessage = "Hydrate is malformatted: " + s;
                        return null;
                    }
                    waterCount = substring.isEmpty() ? 1 : Integer.parseInt(substring);
                    s = s.substring(0, indexOfStar);
                }
                final Atom3 atom;
                // Brace groups matched by BRACE_PATTERN are removed first. The remaining text must
                // be a valid formula or a key of AtomTypes.types.
                if (!MoleculeExpander.isValidFormula((atom = new Atom3(FormulaParser.BRACE_PATTERN.matcher(s).replaceAll(""))).getElement()) && !AtomTypes.types.containsKey(atom.getElement())) {
                    errorMessage = "Unable to parse: " + s;
                    return null;
                }
                // Appends H0 when the text holds no 'H', so hydrogen always appears, with count
                // zero when absent. The test is on the letter, so "NaCl" becomes "NaClH0" but
                // "HgO" is left as it is.
                if (!atom.getElement().contains("H")) {
                    atom.setElement(atom.getElement() + "H0");
                }
                final BasicMoleculeGraph toGraph = MoleculeExpander.toGraph(atom);
                if (waterCount > 0) {
                    for (int i = 0; i < waterCount; ++i) {
                        final Atom3 oxygen = new Atom3(Element2.OXYGEN.getSymbol());
                        toGraph.getAtoms().add(oxygen);
                    }
                }
                toGraph.getProperties().put("string_representation", normalize);
                list2.add(toGraph);
            } else {
                // a lone electron, written as "-" or "e"
                final BasicMoleculeGraph basicMoleculeGraph = new BasicMoleculeGraph();
                final Atom3 electron = new Atom3();
                electron.setCharge(-1.0f);
                basicMoleculeGraph.getAtoms().add(electron);
                basicMoleculeGraph.getProperties().put("string_representation", "e");
                list2.add(basicMoleculeGraph);
            }
        }

        return list2;
    }

    /**
     * Balances a reaction object's molecules, skipping reactant and product atoms that are null or
     * have no molecule. No species strings are passed, so oxidation states are never looked up. A
     * result with several independent solutions whose combination is all positive therefore always
     * carries the generic note that states could not be determined.
     */
    public final int[][] balanceReaction(final ArrowObject arrowObject) {
        if (arrowObject == null) {
            errorMessage = "Reaction object is null.";
            return null;
        } else {
            final ArrayList list = new ArrayList();
            final ArrayList list2 = new ArrayList();
            for (Atom3 atom : (ArrayList<Atom3>) arrowObject.getReactants()) {
                if (atom != null && atom.getMolecule() != null) {
                    list.add(atom.getMolecule());
                }
            }
            for (Atom3 atom : (ArrayList<Atom3>) arrowObject.getProducts()) {
                if (atom != null && atom.getMolecule() != null) {
                    list2.add(atom.getMolecule());
                }
            }
            return balanceSides(list, list2, null, null);
        }
    }

    /**
     * Core routine for both entry points. list and list2 are species strings parallel to reactants
     * and products, or null. The result holds reactants in [0] and products in [1], with each row
     * sized to the larger side, or is null with errorMessage giving the reason. A non-null result
     * may also carry an advisory errorMessage.
     */
    private int[][] balanceSides(final ArrayList reactants, final ArrayList products, final ArrayList list, final ArrayList list2) {
        errorMessage = null;
        if (reactants != null && products != null) {
            if (!reactants.isEmpty() && !products.isEmpty()) {
                this.reactants = reactants;
                this.products = products;
                final int reactantCount = reactants.size();
                final int productCount = products.size();
                final ArrayList reactantParsers = new ArrayList(reactantCount);
                final ArrayList productParsers = new ArrayList(productCount);
                boolean charged = false;
                final ArrayList reactantCharges = new ArrayList(reactantCount);
                final ArrayList productCharges = new ArrayList(productCount);
                final MoleculeExpander lexer = new MoleculeExpander();
                // For each species, an ElementParser is built on null for an electron tag, and
                // otherwise on the graph, expanded first if it is not yet expanded. The summed
                // atom charge is recorded, and any nonzero sum later adds a charge row.
                for (Molecule molecule : (ArrayList<Molecule>) reactants) {
                    if (molecule.getProperties().containsKey("string_representation")
                            && "e".equals(molecule.getProperties().get("string_representation"))) {
                        reactantParsers.add(new ElementParser(null));
                    } else {
                        reactantParsers.add(new ElementParser(molecule instanceof BasicMoleculeGraph && !((BasicMoleculeGraph) molecule).isExpanded()
                                ? lexer.expand((BasicMoleculeGraph) molecule, false) : molecule));
                    }
                    float charge = 0.0F;
                    for (Atom2 atom : (ArrayList<Atom2>) molecule.getAtoms()) {
                        charge += atom.getCharge();
                    }
                    if (charge != 0.0F) {
                        charged = true;
                    }
                    reactantCharges.add(Float.valueOf(charge));
                }
                for (Molecule molecule : (ArrayList<Molecule>) products) {
                    if (molecule.getProperties().containsKey("string_representation")
                            && "e".equals(molecule.getProperties().get("string_representation"))) {
                        productParsers.add(new ElementParser(null));
                    } else {
                        productParsers.add(new ElementParser(molecule instanceof BasicMoleculeGraph && !((BasicMoleculeGraph) molecule).isExpanded()
                                ? lexer.expand((BasicMoleculeGraph) molecule, false) : molecule));
                    }
                    float charge = 0.0F;
                    for (Atom2 atom : (ArrayList<Atom2>) molecule.getAtoms()) {
                        charge += atom.getCharge();
                    }
                    if (charge != 0.0F) {
                        charged = true;
                    }
                    productCharges.add(Float.valueOf(charge));
                }
                final ArrayList reactantElements = new ArrayList();
                final ArrayList productElements = new ArrayList();
                // Collects the distinct elements of each side in first-seen order; contains relies
                // on Element2 equality.
                for (ElementParser parser : (ArrayList<ElementParser>) reactantParsers) {
                    for (Element2 element : (ArrayList<Element2>) parser.getElements()) {
                        if (!reactantElements.contains(element)) {
                            reactantElements.add(element);
                        }
                    }
                }
                for (ElementParser parser : (ArrayList<ElementParser>) productParsers) {
                    for (Element2 element : (ArrayList<Element2>) parser.getElements()) {
                        if (!productElements.contains(element)) {
                            productElements.add(element);
                        }
                    }
                }
                if (!reactantElements.isEmpty() && !productElements.isEmpty()) {
                    // With differing counts, the larger list must hold an element that the smaller
                    // one lacks, so after removeAll the first leftover is a real example of a
                    // missing element.
                    if (reactantElements.size() != productElements.size()) {
                        ArrayList smaller = reactantElements;
                        ArrayList larger = productElements;
                        String side = "reactants";
                        if (reactantElements.size() > productElements.size()) {
                            smaller = productElements;
                            larger = reactantElements;
                            side = "products";
                        }
                        larger.removeAll(smaller);
                        errorMessage = "The same elements must be on both sides of the equation. " + ((Element2) larger.get(0)).getSymbol()
                                + " is missing on the " + side + " side.";
                        return null;
                    }
                    // With equal counts, both lists sorted by atomic number must match position by
                    // position. At the first mismatch, if the reactant element also occurs among
                    // the products, then the product element at that position has the lower number
                    // and is absent from the reactants. Otherwise the reactant element is absent
                    // from the products.
                    reactantElements.sort(elementComparator);
                    productElements.sort(elementComparator);
                    for (int i = 0; i < reactantElements.size(); i++) {
                        if (reactantElements.get(i) != productElements.get(i)) {
                            errorMessage = "The same elements must be on both sides of the equation. At the very least, "
                                    + (productElements.contains(reactantElements.get(i))
                                    ? ((Element2) productElements.get(i)).getSymbol() + " is missing on the reactants side."
                                    : ((Element2) reactantElements.get(i)).getSymbol() + " is missing on the products side.");
                            return null;
                        }
                    }
                    // one row per element plus an optional charge row, one column per species
                    final R064Store matrix = (R064Store) R064Store.FACTORY.make(reactantElements.size() + (charged ? 1 : 0), reactantCount + productCount);
                    // Reactant entries are negated counts and product entries are positive counts,
                    // so a vector x with matrix·x = 0 conserves every element. For H2 + O2 = H2O,
                    // the H and O rows are [-2, 0, 2] and [0, -2, 1].
                    for (int row = 0; row < reactantElements.size(); row++) {
                        final Element2 element = (Element2) reactantElements.get(row);
                        for (int column = 0; column < reactantParsers.size(); column++) {
                            final ElementParser parser;
                            if ((parser = (ElementParser) reactantParsers.get(column)).getElements().contains(element)) {
                                matrix.set(row, column, -parser.getCounts()[parser.getElements().indexOf(element)]);
                            }
                        }
                        for (int column = 0; column < productParsers.size(); column++) {
                            final ElementParser parser;
                            if ((parser = (ElementParser) productParsers.get(column)).getElements().contains(element)) {
                                matrix.set(row, column + reactantParsers.size(), parser.getCounts()[parser.getElements().indexOf(element)]);
                            }
                        }
                    }
                    // The charge row follows the same sign rule using each species' summed charge,
                    // so total charge is conserved too.
                    if (charged) {
                        for (int i = 0; i < reactantCharges.size(); i++) {
                            matrix.set(reactantElements.size(), i, -((Float) reactantCharges.get(i)).floatValue());
                        }
                        for (int i = 0; i < productCharges.size(); i++) {
                            matrix.set(reactantElements.size(), i + reactantParsers.size(), (Comparable) productCharges.get(i));
                        }
                    }
                    final R064Store nullSpace;
                    // A null null space means the matrix has full column rank and only the
                    // all-zero vector balances it.
                    if ((nullSpace = computeNullSpace(matrix)) == null) {
                        errorMessage = "Not possible to balance this equation.";
                        return null;
                    }
                    // Each basis column is scaled to whole numbers. With a single column this is
                    // already the answer, for example [2, 1, 2] for H2 + O2 = H2O.
                    normalizeColumns(nullSpace);
                    final int[][] coefficients = new int[2][Math.max(reactantCount, productCount)];
                    // Several columns mean independent balanced sub-reactions. The column sums of
                    // Q, transposed, equal Qᵀ times a vector of ones, so combined is Q·Qᵀ·1: the
                    // projection of an all-ones vector onto the span of Q's orthonormal columns,
                    // then scaled to integers.
                    if (nullSpace.getColDim() != 1) {
                        final QR qr = QR.R064.make(nullSpace);
                        qr.decompose(nullSpace);
                        final MatrixStore q = qr.getQ();
                        final R064Store columnSums = (R064Store) R064Store.FACTORY.make(1, q.getColDim());
                        q.reduceColumns(Aggregator.SUM, columnSums);
                        final R064Store combined = (R064Store) R064Store.FACTORY.make(q.getRowDim(), 1);
                        combined
                                .fillByMultiplying(q, columnSums.transpose());
                        normalizeColumns(combined);
                        // intValue reads the rounded entries. Any entry at or below zero sends the
                        // code to the plain sum of basis columns further down.
                        boolean allPositive = true;
                        for (int i = 0; i < combined.getRowDim(); i++) {
                            if (combined.intValue(i, 0) <= 0) {
                                allPositive = false;
                                break;
                            }
                        }
                        if (allPositive) {
                            boolean statesKnown = false;
                            boolean solved = false;
                            StringBuilder builder = null;
                            // Oxidation states are looked up only when species strings exist. The
                            // first element with a null state stops both loops and records
                            // "element in species" for the message.
                            if (list != null && list2 != null) {
                                statesKnown = true;
                                final FormulaParser formulaParser = new FormulaParser();
                                final ArrayList reactantStates = new ArrayList();
                                reactantLoop:
                                for (int index = 0; index < reactants.size(); index++) {
                                    final HashMap<Element2, Integer> states = (HashMap<Element2, Integer>) formulaParser
                                            .getOxidationStates((String) list.get(index), (Molecule) reactants.get(index));
                                    for (Element2 element : states.keySet()) {
                                        if (states.get(element) == null) {
                                            statesKnown = false;
                                            builder = new StringBuilder(element.getSymbol() + " in " + (String) list.get(index));
                                            break reactantLoop;
                                        }
                                    }
                                    reactantStates.add(states);
                                }
                                final ArrayList productStates = new ArrayList();
                                if (statesKnown) {
                                    productLoop:
                                    for (int index = 0; index < products.size(); index++) {
                                        final HashMap<Element2, Integer> states = (HashMap<Element2, Integer>) formulaParser
                                                .getOxidationStates((String) list2.get(index), (Molecule) products.get(index));
                                        for (Element2 element : states.keySet()) {
                                            if (states.get(element) == null) {
                                                statesKnown = false;
                                                builder = new StringBuilder(element.getSymbol() + " in " + (String) list2.get(index));
                                                break productLoop;
                                            }
                                        }
                                        productStates.add(states);
                                    }
                                }
                                if (statesKnown) {
                                    // oxidation states that change between the two sides
                                    final ArrayList reactantChanges = new ArrayList();
                                    // An element-state pair on one side counts as a change when no
                                    // species on the other side has that element in the same
                                    // state. Each change is stored as an OrbitResult of species
                                    // index, element and state.
                                    for (int index = 0; index < reactantStates.size(); index++) {
                                        final HashMap<Element2, Integer> states = (HashMap<Element2, Integer>) reactantStates.get(index);
                                        for (Element2 element : states.keySet()) {
                                            boolean matched = false;
                                            for (HashMap other : (ArrayList<HashMap>) productStates) {
                                                if (other.keySet().contains(element)
                                                        && ((Integer) other.get(element)).equals(states.get(element))) {
                                                    matched = true;
                                                    break;
                                                }
                                            }
                                            if (!matched) {
                                                reactantChanges.add(new OrbitResult(Integer.valueOf(index), element, states.get(element)));
                                            }
                                        }
                                    }
                                    final ArrayList productChanges = new ArrayList();
                                    for (int index = 0; index < productStates.size(); index++) {
                                        final HashMap<Element2, Integer> states = (HashMap<Element2, Integer>) productStates.get(index);
                                        for (Element2 element : states.keySet()) {
                                            boolean matched = false;
                                            for (HashMap other : (ArrayList<HashMap>) reactantStates) {
                                                if (other.keySet().contains(element)
                                                        && ((Integer) other.get(element)).equals(states.get(element))) {
                                                    matched = true;
                                                    break;
                                                }
                                            }
                                            if (!matched) {
                                                productChanges.add(new OrbitResult(Integer.valueOf(index), element, states.get(element)));
                                            }
                                        }
                                    }
                                    // A redox reading requires every changing element to appear
                                    // among the changes on both sides. Otherwise solved becomes
                                    // false and the generic fallback below runs.
                                    solved = true;
                                    for (OrbitResult result : (ArrayList<OrbitResult>) reactantChanges) {
                                        boolean found = false;
                                        for (OrbitResult other : (ArrayList<OrbitResult>) productChanges) {
                                            if (((Element2) result.getSecond()).equals(other.getSecond())) {
                                                found = true;
                                                break;
                                            }
                                        }
                                        if (!found) {
                                            solved = false;
                                            break;
                                        }
                                    }
                                    if (solved) {
                                        for (OrbitResult result : (ArrayList<OrbitResult>) productChanges) {
                                            boolean found = false;
                                            for (OrbitResult other : (ArrayList<OrbitResult>) reactantChanges) {
                                                if (((Element2) result.getSecond()).equals(other.getSecond())) {
                                                    found = true;
                                                    break;
                                                }
                                            }
                                            if (!found) {
                                                solved = false;
                                                break;
                                            }
                                        }
                                    }
                                    // Builds a row over all species whose dot product with a
                                    // coefficient vector equals the product-side state total minus
                                    // the reactant-side total for the changing elements. Example:
                                    // a reactant at index 1 with one Fe at +2 puts -2 in column 1,
                                    // and a product at index 0 with one Fe at +3 puts +3 in column
                                    // reactantCount. Entries add up when one species has several
                                    // changing elements.
                                    if (solved) {
                                        solved = false;
                                        final R064Store electronRow = (R064Store) R064Store.FACTORY.make(1, nullSpace.getRowDim());
                                        for (OrbitResult result : (ArrayList<OrbitResult>) reactantChanges) {
                                            final ElementParser parser = (ElementParser) reactantParsers.get((Integer) result.getFirst());
                                            electronRow.set(0, ((Integer) result.getFirst()).intValue(),
                                                    electronRow.get(0, ((Integer) result.getFirst()).intValue()).doubleValue()
                                                    - ((Integer) result.getThird()).intValue() * parser.getCounts()[parser.getElements().indexOf(result.getSecond())]);
                                        }
                                        for (OrbitResult result : (ArrayList<OrbitResult>) productChanges) {
                                            final ElementParser parser = (ElementParser) productParsers.get((Integer) result.getFirst());
                                            electronRow.set(0, ((Integer) result.getFirst()).intValue() + reactants.size(),
                                                    electronRow.get(0, ((Integer) result.getFirst()).intValue() + reactants.size()).doubleValue()
                                                    + ((Integer) result.getThird()).intValue() * parser.getCounts()[parser.getElements().indexOf(result.getSecond())]);
                                        }
                                        // electronRow·nullSpace turns the electron balance into a
                                        // constraint on the basis weights. Its null space must be
                                        // exactly one column, a unique weight direction, for the
                                        // redox solution to be used. With no changes the row is
                                        // all zero, every column stays free, and this test fails.
                                        final R064Store reduced = (R064Store) R064Store.FACTORY.make(electronRow.getRowDim(),
                                                nullSpace.getColDim());
                                        reduced.fillByMultiplying(electronRow, nullSpace);
                                        final R064Store reducedNullSpace;
                                        if ((reducedNullSpace = computeNullSpace(reduced)) != null && reducedNullSpace.getColDim() == 1) {
                                            normalizeColumns(reducedNullSpace);
                                            final R064Store solution = (R064Store) R064Store.FACTORY.make(nullSpace.getRowDim(), 1);
                                            solution
                                                    .fillByMultiplying(nullSpace, reducedNullSpace);
                                            copyCoefficients(coefficients, solution, reactantCount, productCount);
                                            solved = true;
                                        }
                                    }
                                }
                            }
                            // Without a unique redox answer, a result is still returned, and
                            // errorMessage explains that several independent balances exist.
                            if (!solved) {
                                errorMessage = "The input equation comprises " + nullSpace.getColDim()
                                        + " balanceable equations, yielding infinite irreducible combinations. A balanced solution with minimized positive integer coefficients has been deduced.";
                                // Missing states add a note. The generic wording is used when no
                                // species was named, as with balanceReaction. Otherwise builder is
                                // extended by prepending text, so the note reads "... unable to
                                // determine the oxidation state for X in S."
                                if (!statesKnown) {
                                    if (builder == null) {
                                        errorMessage = errorMessage + "<br><br>If this is a redox reaction, the result may not be correct, as "
                                                + AppInfo.current.getName()
                                                + " was unable to determine the oxidation state for each atom in the reaction.";
                                    } else {
                                        builder.insert(0, " was unable to determine the oxidation state for ");
                                        builder.insert(0, AppInfo.current.getName());
                                        builder.insert(0,
                                                "<br><br>If this is a redox reaction, the result may not be correct, as ");
                                        builder.append('.');
                                        errorMessage = errorMessage + builder.toString();
                                    }
                                }
                                // computeNullSpace gives each basis column a nonzero entry at its
                                // own free row and zeros below it, so this sum adds up combined at
                                // the free rows. The search then tries positive integer weights
                                // whose total stays below that sum and keeps the first, in
                                // lexicographic order, that gives all-positive coefficients. If
                                // none does, combined is used.
                                final int limit = sumSelectedCoefficients(nullSpace, combined);
                                final R064Store weights = (R064Store) R064Store.FACTORY.make(nullSpace.getColDim(), 1);
                                if (!searchPositiveVector(nullSpace.getColDim(), 0, nullSpace, weights, limit + 1 - nullSpace.getColDim())) {
                                    copyCoefficients(coefficients, combined, reactantCount, productCount);
                                } else {
                                    final R064Store solution = (R064Store) R064Store.FACTORY.make(nullSpace.getRowDim(), 1);
                                    solution
                                            .fillByMultiplying(nullSpace, weights);
                                    copyCoefficients(coefficients, solution, reactantCount, productCount);
                                }
                            }
                        } else {
                            // When the projection has a non-positive entry, the result is the sum
                            // of all basis columns, each with weight 1.
                            final R064Store ones = (R064Store) R064Store.FACTORY.make(nullSpace.getColDim(), 1);
                            for (int i = 0; i < nullSpace.getColDim(); i++) {
                                ones.set(i, 0, 1);
                            }
                            final R064Store solution = (R064Store) R064Store.FACTORY.make(nullSpace.getRowDim(), 1);
                            solution
                                    .fillByMultiplying(nullSpace, ones);
                            copyCoefficients(coefficients, solution, reactantCount, productCount);
                        }
                    } else {
                        // A single basis column, already scaled, is the answer.
                        copyCoefficients(coefficients, nullSpace, reactantCount, productCount);
                    }
                    // Coefficients are returned even when some are zero or negative, and
                    // errorMessage then names the case. A later species overwrites an earlier
                    // message, and products are checked last. Padding slots past a side's count
                    // are not checked.
                    for (int i = 0; i < reactantCount; i++) {
                        if (coefficients[0][i] < 0) {
                            errorMessage = "Coefficients of negative value indicate molecular entities are on the wrong side of the input equation.";
                        } else if (coefficients[0][i] == 0) {
                            errorMessage = "Coefficients of zero (0) indicate such molecular entities are not significant in the input equation.";
                        }
                    }
                    for (int i = 0; i < productCount; i++) {
                        if (coefficients[1][i] < 0) {
                            errorMessage = "Coefficients of negative value indicate molecular entities are on the wrong side of the input equation.";
                        } else if (coefficients[1][i] == 0) {
                            errorMessage = "Coefficients of zero (0) indicate such molecular entities are not significant in the input equation.";
                        }
                    }
                    return coefficients;
                }
                errorMessage = "Reactants or products contains empty molecules.";
                return null;
            }
            errorMessage = "Reactants or products is empty.";
            return null;
        }
        errorMessage = "Reactants or products are null.";
        return null;
    }

    // Scales each column until all its entries are whole numbers, then rounds.
    private static void normalizeColumns(final R064Store r064Store) {
        for (int i = 0; i < r064Store.getColDim(); ++i) {
            // Fractional parts within 1e-6 of 0 or 1 count as whole. Each pass divides the column
            // by its smallest remaining fractional part, so [1, 0.4] becomes [2.5, 1] and then [5,
            // 2]. Negative entries work the same way because the cast to long truncates toward
            // zero.
            double smallestFraction = 0.0;

            while (smallestFraction < 1.0) {
                smallestFraction = 1.0;
                for (int j = 0; j < r064Store.getRowDim(); ++j) {
                    final double doubleValue;
                    final double fraction;
                    if ((fraction = Math.abs((doubleValue = r064Store.get(j, i)) - (long) doubleValue)) > 1.0E-6 && fraction < 0.999999) {
                        smallestFraction = Math.min(smallestFraction, fraction);
                    }
                }
                if (smallestFraction < 1.0) {
                    r064Store.modifyColumn(i, PrimitiveMath.DIVIDE.by(smallestFraction));
                }
            }
        }
        // RINT then snaps the near-whole values in every column to exact integers.
        r064Store.modifyAll(PrimitiveMath.RINT);
    }

    /**
     * Walks rows upward and stops at the bottom-most nonzero row of the last column, then keeps
     * going upward for the previous column, and so on. At each stop it adds the second store's
     * rounded entry in that row, and it returns once every column has been matched.
     */
    private static int sumSelectedCoefficients(final R064Store r064Store, final R064Store r064Store2) {
        int column = r064Store.getColDim() - 1;
        int sum = 0;
        for (int i = r064Store.getRowDim() - 1; i >= 0; --i) {
            if (r064Store.get(i, column).doubleValue() != 0.0) {
                sum += r064Store2.intValue(i, 0);
                if (--column < 0) {
                    return sum;
                }
            }
        }
        return sum;
    }

    /**
     * Depth-first search that sets each column's weight in turn, counting up from 1, in the shared
     * weights vector; on return that vector holds the last weights tried. A level with budget
     * limit tries weights below it and passes limit - weight + 1 to the next level, so k weights
     * total at most the first limit plus k minus 2. Example with two columns and a top limit of 3:
     * it tries (1,1), (1,2), (2,1).
     */
    private boolean searchPositiveVector(final int columnCount, final int column, final R064Store basis, final R064Store weights, final int limit) {
        for (int weight = 1; weight < limit; ++weight) {
            weights.set(column, 0, weight);
            // At the last column every weight is set, so the full basis·weights product is tested
            // for all-positive entries.
            if (column == columnCount - 1) {
                boolean allPositive = true;
                final MatrixStore product = basis.multiply(weights);
                for (int row = 0; row < product.getRowDim(); ++row) {
                    if ((Double) product.get(row, 0) <= 0.0) {
                        allPositive = false;
                        break;
                    }
                }
                if (allPositive) {
                    return true;
                }
            }
            else if (this.searchPositiveVector(columnCount, column + 1, basis, weights, limit - weight + 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits a column vector in species order: the first reactantCount rows go to array[0] and the
     * next productCount rows to array[1]. Every caller passes whole-number entries.
     */
    private static void copyCoefficients(final int[][] array, final R064Store r064Store, final int reactantCount, final int productCount) {
        for (int i = 0; i < reactantCount; ++i) {
            array[0][i] = r064Store.intValue(i, 0);
        }
        for (int j = 0; j < productCount; ++j) {
            array[1][j] = r064Store.intValue(j + reactantCount, 0);
        }
    }

    /**
     * Lists last stored by balanceSides; null until a call gets past its null and empty checks.
     */
    public final ArrayList getReactants() {
        return this.reactants;
    }

    public final ArrayList getProducts() {
        return this.products;
    }

    /**
     * Null when balancing found nothing to report; it can be set even when coefficients were
     * returned.
     */
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Gauss-Jordan elimination on a copy. Each column with a nonzero entry at or below the current
     * pivot row becomes a pivot: that row is swapped up, scaled so the pivot is 1, and cleared
     * from every other row. Columns without such an entry are free. Returns one basis column per
     * free column, or null when there are none.
     */
    private static R064Store computeNullSpace(final R064Store r064Store) {
        final R064Store r064Store2 = (R064Store) R064Store.FACTORY.copy(r064Store);
        final boolean[] array = new boolean[r064Store.getColDim()];
        for (int i = 0; i < array.length; ++i) {
            array[i] = false;
        }
        final ArrayList<Integer> list = new ArrayList<Integer>();
        int content = 0;
        for (int j = 0; j < r064Store.getColDim(); ++j) {
            int k = content;
            while (k < r064Store.getRowDim()) {
                if (r064Store2.get(k, j).doubleValue() != 0.0) {
                    break;
                }
                ++k;
            }
            if (k != r064Store.getRowDim()) {
                array[j] = true;
                list.add(j);
                if (k != content) {
                    for (int l = 0; l < r064Store.getColDim(); ++l) {
                        final double doubleValue = r064Store2.get(content, l).doubleValue();
                        r064Store2.set(content, l, r064Store2.get(k, l));
                        r064Store2.set(k, l, doubleValue);
                    }
                }
                // The pivot value is read before the row changes, so the row from column j onward
                // is divided by one fixed number; entries to the left are already zero.
                r064Store2.modifyRow(content, j, PrimitiveMath.DIVIDE.by(r064Store2.get(content, j)));
                for (int row = 0; row < r064Store.getRowDim(); ++row) {
                    if (row != content) {
                        final double factor = r064Store2.get(row, j);
                        // Elimination starts at column j because the pivot row is zero to the left
                        // of it. Results below 1e-10 are set to 0 so round-off does not create
                        // false pivots.
                        for (int column = j; column < r064Store.getColDim(); ++column) {
                            double value;
                            if (Math.abs(value = r064Store2.get(row, column).doubleValue() - factor * r064Store2.get(content, column).doubleValue()) < 1.0E-10) {
                                value = 0.0;
                            }
                            r064Store2.set(row, column, value);
                        }
                    }
                }
                ++content;
                // Once every row holds a pivot, the remaining columns stay free.
                if (content >= r064Store.getRowDim()) {
                    break;
                }
            }
        }
        final int freeCount = r064Store.getColDim() - content;
        // A rank equal to the species count means only the zero vector balances.
        if (freeCount == 0) {
            return null;
        }
        // The basis vector for free column c has 1 at row c and, for each pivot column p before c,
        // minus the reduced entry of p's row in column c. Pivot columns after c are skipped
        // because their rows are zero in column c. For [[-2,0,2],[0,-2,1]] the reduced rows are
        // [1,0,-1] and [0,1,-0.5], column 2 is free, and the basis is [1, 0.5, 1].
        final R064Store r064Store3 = (R064Store) R064Store.FACTORY.make(r064Store.getColDim(), freeCount);
        int freeIndex = 0;
        for (int column = 0; column < r064Store.getColDim(); ++column) {
            if (!array[column]) {
                r064Store3.set(column, freeIndex, 1);
                for (int pivot = 0; pivot < list.size(); ++pivot) {
                    final int pivotColumn;
                    if ((pivotColumn = list.get(pivot)) < column) {
                        r064Store3.set(pivotColumn, freeIndex, -r064Store2.get(pivot, column).doubleValue());
                    }
                }
                ++freeIndex;
            }
        }
        return r064Store3;
    }

}
