/*
 * Holds a list of atoms and one stored value per atom, computed by the calculator of the current
 * surface mode, and evaluates them at points in space. potentialAt sums the distance function over
 * each atom's value, or in volumetric mode reads a grid of the attached isosurface. colorAt reads
 * each value as a packed RGB colour and blends the colours by distance weight. The stored values
 * are recomputed only in copySettings, which the constructor calls, so after changing the mode
 * through a setter they stay stale until copySettings runs again.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;

/**
 * Lipophilicity potential of a set of atoms, evaluated at points in space as a
 * distance-weighted sum of per-atom contributions.
 *
 */
public final class LipophilicityPotential {
    /**
     * Three reference records built once in the static block. Nothing else in this class reads
     * them.
     */
    public static final Citation mlpArticle;

    public static final Citation audryArticle;

    public static final Citation fauchereArticle;

    private ArrayList atoms;

    /**
     * One value per entry of atoms, at the same index. It is empty when there are no atoms.
     */
    private float[] potentials;

    private DistanceFunction distanceFunction;

    private SurfaceMode surfaceMode;

    private float cutoff;

    /**
     * When true, atoms at or beyond cutoff are left out of both the potential sum and the colour
     * blend.
     */
    private boolean limited;

    private Color color;

    private Isosurface volume;

    private boolean showSurface;

    private ColorScheme2 colorScheme;

    /**
     * Starts at -1 and is only stored and copied over in this class.
     */
    private int selectedIndex;

    public LipophilicityPotential(ArrayList list) {
        this.atoms = new ArrayList();
        this.colorScheme = ColorScheme2.RED_BLUE;
        this.surfaceMode = SurfaceMode.NONE;
        this.distanceFunction = DistanceFunction.COULOMB;
        this.color = Color.WHITE;
        this.cutoff = 10.0F;
        this.selectedIndex = -1;
        if (list != null) {
            this.atoms.addAll(list);
        }

        // A null source copies nothing, so this computes the initial values with the default
        // settings.
        this.copySettings((LipophilicityPotential)null);
    }

    public final void copySettings(LipophilicityPotential other) {
        if (other != null) {
            this.surfaceMode = other.surfaceMode;
            this.distanceFunction = other.distanceFunction;
            this.cutoff = other.cutoff;
            this.limited = other.limited;
            this.colorScheme = other.colorScheme;
            this.color = other.color;
            this.showSurface = other.showSurface;
            // The isosurface is shared by reference, not duplicated.
            this.volume = other.volume;
            this.selectedIndex = other.selectedIndex;
        }

        if (this.atoms != null && !this.atoms.isEmpty()) {
            Molecule molecule;
            // wrap the atoms in a new molecule unless they all belong to the same one
            if ((molecule = ((Atom2)this.atoms.get(0)).getMolecule()) == null || !molecule.getAtoms().containsAll(this.atoms)) if (this.atoms.get(0) instanceof RenderableAtom) {
                ArrayList renderableAtoms = new ArrayList();
                Iterator iterator = this.atoms.iterator();

                while(iterator.hasNext()) {
                    Atom2 atom;
                    renderableAtoms.add((RenderableAtom)(atom = (Atom2)iterator.next()));
                }

                molecule = new MoleculeRenderable(renderableAtoms, EmptyLists.EMPTY, false);
            } else if (this.atoms.get(0) instanceof DummySite) {
                ArrayList dummySites = new ArrayList();
                Iterator iterator = this.atoms.iterator();

                while(iterator.hasNext()) {
                    Atom2 atom;
                    dummySites.add((DummySite)(atom = (Atom2)iterator.next()));
                }

                molecule = new Molecule(dummySites, EmptyLists.EMPTY, false);
            }

            // atoms is rebuilt from the molecule so its order matches the one the calculator sees,
            // since potentials is later read by these same positions. atoms can grow when the
            // molecule holds more atoms than the selection.
            this.atoms.clear();
            this.atoms.addAll(molecule.getAtoms());
            this.potentials = this.surfaceMode.getCalculator().compute(molecule);
        } else {
            this.potentials = new float[0];
        }
    }

    public final float potentialAt(Point3f point) {
        if (this.surfaceMode == SurfaceMode.NONE) {
            return 0.0F;
        } else if (this.surfaceMode == SurfaceMode.VOLUMETRIC) {
            // With no isosurface attached there is nothing to sample, so 0 is returned.
            if (this.volume == null) {
                return 0.0F;
            } else {
                Grid grid;
                // Samples the grid behind the first mesh of the isosurface's selected surface at
                // the point's coordinates.
                return (grid = (Grid)((ColoredMesh)((ArrayList)((AtomPair)this.volume.getSurfaces().get(this.volume.getSelectedIndex())).getSecond()).get(0)).getSource()).valueAt(point.x, point.y, point.z);
            }
        } else if (this.atoms.isEmpty()) {
            return 0.0F;
        } else {
            float sum = 0.0F;

            for(int index = 0; index < this.atoms.size(); ++index) {
                float distance;
                // A point on an atom centre is moved to 0.001, so the distance function is never
                // given zero.
                if ((distance = point.distance(((Atom2)this.atoms.get(index)).getPosition())) == 0.0F) {
                    distance = 1.0E-3F;
                }

                // The cutoff test is strict: with cutoff 10 and limited set, an atom exactly 10
                // away is skipped.
                if (!this.limited || distance < this.cutoff) sum += this.distanceFunction.evaluate(distance, this.potentials[index]);
            }

            return sum;
        }
    }

    public final float colorAt(Point3f point) {
        float totalWeight;
        float red;
        float green;
        float blue;
        accumulate: {
            totalWeight = 0.0F;
            red = 0.0F;
            green = 0.0F;
            blue = 0.0F;
            if (!this.atoms.isEmpty() && this.surfaceMode != SurfaceMode.NONE) {
                for(int index = 0; index < this.atoms.size(); ++index) {
                    Atom2 atom;
                    float distance = point.distance((atom = (Atom2)this.atoms.get(index)).getPosition());
                    Element2 element;
                    // measure from the atom's radius where its type defines one
                    if ((element = (Element2)AtomTypes.types.get(atom.getElement())) != null && element.getRadii().getVanDerWaals().getAmount() != null) distance = Math.max(0.0F, distance - ((Double)element.getRadii().getVanDerWaals().getAmount().getValue()).floatValue());

                    if (distance == 0.0F) distance = 1.0E-3F;

                    if (!this.limited || distance < this.cutoff) {
                        // Evaluating the distance function with unit value gives a pure weight.
                        // Each stored value is read as a packed RGB integer, whose components lie
                        // between 0 and 1.
                        float weight = this.distanceFunction.evaluate(distance, 1.0F);
                        totalWeight += weight;
                        float[] components = (new Color((int)this.potentials[index])).getColorComponents(new float[4]);
                        red += components[0] * weight;
                        green += components[1] * weight;
                        blue += components[2] * weight;
                    }
                }
                // Leaving the labelled block skips the early return. With no atoms or mode NONE
                // the method returns 0 without blending.
                break accumulate;
            }

            return 0.0F;
        }

        // The result is the weighted mean colour. Example: weights 3 and 1 on pure red and pure
        // blue give red 0.75 and blue 0.25. The packed RGB int is then returned as a float.
        float normalizedRed = red / totalWeight;
        float normalizedGreen = green / totalWeight;
        float normalizedBlue = blue / totalWeight;
        return (new Color(normalizedRed, normalizedGreen, normalizedBlue)).getRGB();
    }

    /**
     * Does not recompute the stored values. Call copySettings afterwards so they come from the new
     * mode's calculator.
     */
    public final void setSurfaceMode(SurfaceMode surfaceMode) {
        this.surfaceMode = surfaceMode;
    }

    public final void setDistanceFunction(DistanceFunction distanceFunction) {
        this.distanceFunction = distanceFunction;
    }

    /**
     * Only applies while limited is true.
     */
    public final void setCutoff(float cutoff) {
        this.cutoff = cutoff;
    }

    public final void setLimited(boolean limited) {
        this.limited = limited;
    }

    public final SurfaceMode getSurfaceMode() {
        return this.surfaceMode;
    }

    public final DistanceFunction getDistanceFunction() {
        return this.distanceFunction;
    }

    public final float getCutoff() {
        return this.cutoff;
    }

    public final boolean isLimited() {
        return this.limited;
    }

    public final Color getColor() {
        return this.color;
    }

    public final void setColor(Color color) {
        this.color = color;
    }

    public final Isosurface getVolume() {
        return this.volume;
    }

    public final void setVolume(Isosurface volume) {
        this.volume = volume;
    }

    public final boolean isShowSurface() {
        return this.showSurface;
    }

    public final void setShowSurface(boolean showSurface) {
        this.showSurface = showSurface;
    }

    public final ColorScheme2 getColorScheme() {
        return this.colorScheme;
    }

    public final void setColorScheme(ColorScheme2 colorScheme) {
        this.colorScheme = colorScheme;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    static {
        (mlpArticle = new Citation(CitationType.JOURNAL_ARTICLE)).addAuthor(new Author("Patrick", "Gaillard"));
        // The three records are filled once, when the class loads. Each statement sets or appends
        // one field of the record created just above it.
        mlpArticle.addAuthor(new Author("Pierre-Alain", "Carrupt"));
        mlpArticle.addAuthor(new Author("Bernard", "Testa"));
        mlpArticle.addAuthor(new Author("Alain", "Boudon"));
        mlpArticle.setTitle("Molecular Lipophilicity Potential, a tool in 3D QSAR: Method and applications");
        mlpArticle.setJournal("J. Comput.-Aided Mol. Des.");
        mlpArticle.setYear(1994);
        mlpArticle.setVolume(8);
        mlpArticle.setFirstPage(83);
        mlpArticle.setLastPage(96);
        (audryArticle = new Citation(CitationType.JOURNAL_ARTICLE)).addAuthor(new Author("E", "Audry"));
        audryArticle.addAuthor(new Author("J", "P", "Dubost"));
        audryArticle.addAuthor(new Author("J", "C", "Colleter"));
        audryArticle.addAuthor(new Author("P", "Dallet"));
        audryArticle.setTitle("A new approach to structure-activity relations: the \"molecular lipophilicity potential\"");
        audryArticle.setJournal("Eur. J. Med. Chem.");
        audryArticle.setYear(1986);
        audryArticle.setVolume(21);
        audryArticle.setFirstPage(71);
        audryArticle.setLastPage(72);
        (fauchereArticle = new Citation(CitationType.JOURNAL_ARTICLE)).addAuthor(new Author("Jean-Luc", "Fauch\u00e9re"));
        fauchereArticle.addAuthor(new Author("Peter", "Quarendon"));
        fauchereArticle.addAuthor(new Author("Lothar", "Kaetterer"));
        fauchereArticle.setTitle("Estimating and representing hydrophobicity potential");
        fauchereArticle.setJournal("J. Mol. Graphics");
        fauchereArticle.setYear(1988);
        fauchereArticle.setVolume(6);
        fauchereArticle.setFirstPage(203);
        fauchereArticle.setLastPage(206);
    }
}
