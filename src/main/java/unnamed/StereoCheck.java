package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base for all stereo checks. Subclasses implement check and report hits through attachTo, and run
 * skips the check when its option is off.
 */
public abstract class StereoCheck {

    private final String name;

    private final BooleanOption settings;

    private final Class targetClass;

    private int order;

    private boolean modified;

    protected boolean applicable;

    protected boolean reportable;

    /**
     *
     * @param name the name of the check
     * @param settings the option that enables the check
     * @param targetClass the class the check applies to
     */
    public StereoCheck(String name, BooleanOption settings, Class targetClass) {
        this.name = name;
        this.settings = settings;
        this.targetClass = targetClass;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Runs the check if it is enabled; null lists are replaced by empty ones.
     *
     * @param atoms the atoms to check
     * @param bonds the bonds to check
     * @param connections the connections to check
     */
    public final void run(ArrayList atoms, ArrayList bonds,
            ArrayList connections) {
        // A disabled check never calls check, so its modified flag is left as it was.
        if (!this.settings.value) {
            return;
        }

        this.check(atoms == null ? EmptyLists.EMPTY : atoms,
                bonds == null ? EmptyLists.EMPTY : bonds,
                connections == null ? EmptyLists.EMPTY : connections);
    }

    /**
     *
     * @param atoms the atoms to check
     * @param bonds the bonds to check
     * @param connections the connections to check
     */
    protected abstract void check(ArrayList atoms, ArrayList bonds,
            ArrayList connections);

    /**
     *
     * @param annitated the element to attach this check to
     */
    protected final void attachTo(Annotated annitated) {
        // Ignored elements still get the check attached, but do not mark it modified, so it will
        // not appear among the triggered checks.
        if (!annitated.isIgnored()) {
            this.modified = true;
        }

        annitated.getAttachedChecks().add(this);
    }

    /**
     * Tells whether the atom is part of a stereo configuration.
     *
     * @param atom the atom to test
     * @return true if a stereo configuration was found
     */
    protected final boolean hasStereoConfiguration(Atom2 atom) {
        // && binds tighter than ||. The result is true when any of these holds: a configuration
        // key exists, the potential marker parses as true, or a rectangular end marker exists.
        // StereoChecker.check sets these markers before the checks run and removes them
        // afterwards.
        if (atom.getProperties().containsKey("cip_resolver_configuration")
                || atom.getProperties().containsKey("checker_stereo_potential")
                && Boolean.parseBoolean((String) atom.getProperties().get(
                        "checker_stereo_potential"))
                || atom.getProperties()
                .containsKey("checker_stereo_rectangular_geometry_end")) {
            return true;
        }

        return StereoCheck.findConfiguration(atom) != null;
    }

    /**
     *
     * @param atom the atom to test
     * @return the matched stereo element, or null
     */
    protected static StereoResult findConfiguration(Atom2 atom) {
        // for cases where we have an explicit stereocentre
        TetrahedralAtomStereo tetraStereo = new TetrahedralAtomStereo(atom);
        if (tetraStereo.isMatched()) {
            return tetraStereo;
        }

        // for cases where we have a single double bond
        Bond2 doubleBond = null;
        // Takes the first double bond in the atom's bond order. This may be null when the atom has
        // none, and it is passed on as is.
        for (Bond2 bond : (Collection<Bond2>) atom.getBonds()) {
            if (bond.getType().getOrder() == BondType.DOUBLE.getOrder()) {
                doubleBond = bond;
                break;
            }
        }
        CisTransBondStereo ctbStereo = new CisTransBondStereo(doubleBond);
        if (ctbStereo.isMatched()) {
            return ctbStereo;
        }

        // for cases where we have an even or odd numbered double bond
        DoubleBondHelper dbh = new DoubleBondHelper(doubleBond);
        if (dbh.isValid()) {
            // With an odd bond count the middle bond is tested: for 3 bonds, index 1. With an even
            // count the middle atom is tested instead: for 5 atoms, index 2.
            if (dbh.getBonds().size() % 2 == 1) {
                ctbStereo = new CisTransBondStereo((Bond2) dbh.getBonds().get(
                        dbh.getBonds().size() / 2));
                if (ctbStereo.isMatched()) {
                    return ctbStereo;
                }
            } else {
                DoubleBondEndStereo dbeStereo = new DoubleBondEndStereo((Atom2) dbh
                        .getAtoms().get(dbh.getAtoms().size() / 2));
                if (dbeStereo.isMatched()) {
                    return dbeStereo;
                }
            }
        }

        // not matched
        return null;
    }

    /**
     * Checks the axial based stereo configuration of a bond.
     *
     * @param bond the bond to test
     * @return true if a stereo configuration was found
     */
    protected final boolean hasStereoConfigurationBond(Bond2 bond) {
        // Unlike the atom version, this does not consult the rectangular end marker.
        if (bond.getProperties().containsKey("cip_resolver_configuration")
                || bond.getProperties().containsKey("checker_stereo_potential")
                && Boolean.parseBoolean((String) bond.getProperties().get(
                        "checker_stereo_potential"))) {
            return true;
        }

        AxialBondStereo abStereo = new AxialBondStereo(bond);
        abStereo = abStereo.isMatched() ? abStereo : null;
        if (abStereo != null) {
            return true;
        }

        return false;
    }

    public final boolean isModified() {
        return this.modified;
    }

    public final void setModified(boolean b) {
        this.modified = false;
    }

    public final BooleanOption getSettings() {
        return this.settings;
    }

    /**
     * A 1-based position assigned by StereoChecker.
     */
    public final int getOrder() {
        return this.order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final boolean isReportable() {
        return this.reportable;
    }

    public final Class getTargetClass() {
        return this.targetClass;
    }

    public final boolean isApplicable() {
        return this.applicable;
    }

}
