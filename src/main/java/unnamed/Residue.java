package unnamed;

import java.util.ArrayList;

/**
 * A residue with its atoms, type and link state.
 */
public final class Residue {

    private final ArrayList atoms;
    private final ArrayList bonds;
    /**
     * The number is fixed at construction, and the loader uses -1 for placeholder and padding
     * residues.
     */
    private final int number;
    private Atom sugarAtom, baseAtom, cAtom, c5Atom, n9Atom, c6Atom;
    /**
     * addAtom reads characters of type, so type must be set and non-empty before atoms are added.
     */
    private String type, chemicalType, name;
    /**
     * The link flags can only be turned on; no method clears them.
     */
    private boolean singleLink, doubleLink, endLink;

    /**
     * Initializes the residue.
     * @param number The residue number.
     */
    public Residue(int number) {
        this.number = number;
        // Each residue has its own atom list, which addAtom fills.
        this.atoms = new ArrayList();
        this.bonds = new ArrayList();
    }

    /**
     * Gets the residue base atom.
     * @return The residue base atom.
     */
    public final Atom getBaseAtom() {
        return baseAtom;
    }

    /**
     * Sets the residue base atom.
     * @param baseAtom The new residue base atom.
     */
    public final void setBaseAtom(Atom baseAtom) {
        this.baseAtom = baseAtom;
    }

    /**
     * Gets the residue sugar atom.
     * @return The residue sugar atom.
     */
    public final Atom getSugarAtom() {
        return sugarAtom;
    }

    /**
     * Gets the residue type.
     * @return The residue type.
     */
    public final String getType() {
        return type;
    }

    /**
     * Sets the residue type.
     * @param type The new residue type.
     */
    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Check if the residue is single linked.
     * @return True if the residue is single linked.
     */
    public final boolean isSingleLink() {
        return singleLink;
    }

    /**
     * Marks the residue as single linked; the argument is ignored.
     * @param value Ignored.
     */
    public final void setSingleLink(boolean value) {
        this.singleLink = true;
    }

    /**
     * Check if the residue is double linked.
     * @return True if the residue is double linked.
     */
    public final boolean isDoubleLink() {
        return doubleLink;
    }

    /**
     * Marks the residue as double linked; the argument is ignored.
     * @param value Ignored.
     */
    public final void setDoubleLink(boolean value) {
        this.doubleLink = true;
    }

    /**
     * Check if the residue is an end link.
     * @return True if the residue is an end link.
     */
    public final boolean isEndLink() {
        return endLink;
    }

    /**
     * Marks the residue as an end link; the argument is ignored.
     * @param value Ignored.
     */
    public final void setEndLink(boolean value) {
        this.endLink = true;
    }

    /**
     * Gets the residue number.
     * @return The residue number.
     */
    public final int getNumber() {
        return number;
    }

    /**
     * Sets the residue sugar atom.
     * @param sugarAtom The new residue sugar atom.
     */
    public final void setSugarAtom(Atom sugarAtom) {
        // finishResidue drops residues whose sugar atom is null, so a residue stays in its list
        // only with one set.
        this.sugarAtom = sugarAtom;
    }

    /**
     * Gets the atom set by {@link #setC5Atom(Atom)}.
     * @return The atom set by {@link #setC5Atom(Atom)}.
     */
    public final Atom getN9Atom() {
        return c5Atom;
    }

    /**
     * Sets the residue C-5 atom.
     * @param c5Atom The new residue C-5 atom.
     */
    public final void setC5Atom(Atom c5Atom) {
        this.c5Atom = c5Atom;
    }

    /**
     * Gets the atom set by {@link #setN9Atom(Atom)}.
     * @return The atom set by {@link #setN9Atom(Atom)}.
     */
    public final Atom getC6Atom() {
        return n9Atom;
    }

    /**
     * Sets the residue N-9 atom.
     * @param n9Atom The new residue N-9 atom.
     */
    public final void setN9Atom(Atom n9Atom) {
        this.n9Atom = n9Atom;
    }

    /**
     * Gets the atom set by {@link #setC6Atom(Atom)}.
     * @return The atom set by {@link #setC6Atom(Atom)}.
     */
    public final Atom getC5Atom() {
        return c6Atom;
    }

    /**
     * Sets the residue C-6 atom.
     * @param c6Atom The new residue C-6 atom.
     */
    public final void setC6Atom(Atom c6Atom) {
        this.c6Atom = c6Atom;
    }

    /**
     * Gets residue atoms.
     * @return The residue atoms.
     */
    public final ArrayList getAtoms() {
        return atoms;
    }

    /**
     * Gets the residue's chemical type.
     * @return The residue's chemical type.
     */
    public final String getChemicalType() {
        return chemicalType;
    }

    /**
     * Gets the residue C atom.
     * @return The residue C atom.
     */
    public final Atom getCAtom() {
        return cAtom;
    }

    /**
     * Sets the residue C atom.
     * @param cAtom The new residue C atom.
     */
    public final void setCAtom(Atom cAtom) {
        this.cAtom = cAtom;
    }

    /**
     * Gets the residue name.
     * @return The residue name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the residue name.
     * @param name The new residue name.
     */
    public final void setName(String name) {
        this.name = name;
    }

}
