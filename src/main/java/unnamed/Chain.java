package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;

/**
 * A chain of a structure with its atoms, bonds and residue lists.
 */
public final class Chain {

    private final int index;
    /**
     * Atoms and bonds form the chain model, and hetAtoms and extraBonds form the hetero model. The
     * getters return these lists themselves, so callers change them in place.
     */
    private ArrayList atoms = new ArrayList();
    private ArrayList hetAtoms = new ArrayList();
    private ArrayList bonds = new ArrayList();
    private ArrayList extraBonds = new ArrayList();
    private ArrayList residueLists = new ArrayList();

    /**
     * Initializes a chain with an index.
     * @param index The chain index.
     */
    public Chain(int index) {
        this.index = index;
    }

    /**
     * Moves all atoms so that the center of their bounding box lies at the origin.
     */
    public final void center() {
        // The bounding box covers both lists. For example, x from 2 to 10 gives a midpoint of 6
        // and a new span of -4 to 4. An empty chain moves nothing.
        float xMin = Float.POSITIVE_INFINITY;
        float xMax = Float.NEGATIVE_INFINITY;
        float yMin = Float.POSITIVE_INFINITY;
        float yMax = Float.NEGATIVE_INFINITY;
        float zMin = Float.POSITIVE_INFINITY;
        float zMax = Float.NEGATIVE_INFINITY;
        for (Iterator iter = atoms.iterator(); iter.hasNext();) {
            Atom a;
            xMin = Math.min((a = (Atom)iter.next()).getX(), xMin);
            xMax = Math.max(a.getX(), xMax);
            yMin = Math.min(a.getY(), yMin);
            yMax = Math.max(a.getY(), yMax);
            zMin = Math.min(a.getZ(), zMin);
            zMax = Math.max(a.getZ(), zMax);
        }
        for (Iterator iter = hetAtoms.iterator(); iter.hasNext();) {
            Atom a;
            xMin = Math.min((a = (Atom)iter.next()).getX(), xMin);
            xMax = Math.max(a.getX(), xMax);
            yMin = Math.min(a.getY(), yMin);
            yMax = Math.max(a.getY(), yMax);
            zMin = Math.min(a.getZ(), zMin);
            zMax = Math.max(a.getZ(), zMax);
        }
        Point3f midPoint = new Point3f((xMax+xMin)/2f, (yMax+yMin)/2f, (zMax+zMin)/2f);
        for (Iterator iter = atoms.iterator(); iter.hasNext();) {
            Atom a = (Atom)iter.next();
            a.setX(a.getX()-midPoint.x);
            a.setY(a.getY()-midPoint.y);
            a.setZ(a.getZ()-midPoint.z);
        }
        for (Iterator iter = hetAtoms.iterator(); iter.hasNext();) {
            Atom a = (Atom)iter.next();
            a.setX(a.getX()-midPoint.x);
            a.setY(a.getY()-midPoint.y);
            a.setZ(a.getZ()-midPoint.z);
        }
    }

    /**
     * Generates a renderable model of the hetero atoms.
     * @param atoms Receives the renderable atoms.
     * @param bonds Receives the renderable bonds.
     * @param rings Receives the rings found among the atoms.
     */
    public final void buildRenderable(ArrayList atoms, ArrayList bonds, ArrayList rings) {
        ArrayList rAtoms = new ArrayList();
        // Serials are set to the position in hetAtoms before the bond loop reads them, so every
        // extra bond must join atoms from hetAtoms.
        for (int c = 0; c < hetAtoms.size(); c++) {
            Atom atom = (Atom)hetAtoms.get(c);
            atom.setSerial(c);
            RenderableAtom renderable = new RenderableAtom(atom.getName(), new Point3f(atom.getX(), atom.getY(), atom.getZ()));
            // Atoms flagged hetero are made stereo visible.
            if (atom.isHetero()) {
                renderable.setStereoVisible(true);
            }
            rAtoms.add(renderable);
        }
        ArrayList rBonds = new ArrayList();
        for (Iterator iter = extraBonds.iterator(); iter.hasNext();) {
            Bond bond;
            rBonds.add(
                    new BondRenderable(
                        (RenderableAtom)rAtoms.get((bond = (Bond)iter.next()).getFirstAtom().getSerial()),
                        (RenderableAtom)rAtoms.get(bond.getSecondAtom().getSerial()),
                        BondType.fromOrder(bond.getOrder())));
        }
        // Each molecule found is perceived before it is handed back in rings.
        Traversal traversal = new Traversal(rAtoms, true);
        ArrayList foundRings;
        for (Iterator iter = (foundRings = traversal.traverse()).iterator(); iter.hasNext();) {
            MoleculeRenderable renderable = (MoleculeRenderable)iter.next();
            renderable.perceive();
        }
        // Results are appended, and the target lists are not cleared.
        atoms.addAll(rAtoms);
        bonds.addAll(rBonds);
        rings.addAll(foundRings);
    }

    /**
     * Generates a simple model.
     * @param atoms The atoms the model contains.
     * @param bonds The bonds the atoms have.
     */
    public final void buildSimpleModel(ArrayList atoms, ArrayList bonds) {
        ArrayList rAtoms = new ArrayList();
        // Serials are reset to the position in atoms, so every bond must join atoms from this
        // list.
        for (int c = 0; c < this.atoms.size(); c++) {
            Atom atom = (Atom)this.atoms.get(c);
            atom.setSerial(c);
            RenderableAtom renderable = new RenderableAtom(atom.getName(), new Point3f(atom.getX(), atom.getY(), atom.getZ()));
            renderable.setFlagged(true);
            renderable.hideMass(false);
            // Level, altLoc and rank are carried over as the renderable's level, label and mass
            // number.
            renderable.setLevel(atom.getLevel());
            renderable.setLabel(atom.getAltLoc());
            renderable.setMassNumber(atom.getRank());
            rAtoms.add(renderable);
            atoms.add(renderable);
        }
        for (Iterator iter = this.bonds.iterator(); iter.hasNext();) {
            Bond bond;
            BondRenderable renderable = new BondRenderable(
                    (RenderableAtom)rAtoms.get((bond = (Bond)iter.next()).getFirstAtom().getSerial()),
                    (RenderableAtom)rAtoms.get(bond.getSecondAtom().getSerial()),
                    BondType.fromOrder(bond.getOrder()));
            renderable.refresh();
            renderable.setFlagged(true);
            renderable.disable(false);
            bonds.add(renderable);
        }
    }

    /**
     * Gets contained atoms.
     * @return The atoms.
     */
    public final ArrayList getAtoms() {
        return atoms;
    }

    /**
     * Gets atom bonds.
     * @return The bonds.
     */
    public final ArrayList getBonds() {
        return bonds;
    }

    /**
     * Gets the residue lists.
     * @return The residue lists.
     */
    public final ArrayList getResidueLists() {
        return residueLists;
    }

    /**
     * Gets the hetero atoms.
     * @return The hetero atoms.
     */
    public final ArrayList getHetAtoms() {
        return hetAtoms;
    }

    /**
     * Gets extra bonds.
     * @return The bonds between the hetero atoms.
     */
    public final ArrayList getExtraBonds() {
        return extraBonds;
    }

}
