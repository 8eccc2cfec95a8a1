package unnamed;

/**
 * An atom in 3D space.
 */
public final class Atom {
    /**
     * Charge starts at -1, and computeConnections also stores a nearest-atom distance here through
     * setCharge.
     */
    private float x, y, z, charge = -1;
    private final String name;
    /**
     * Chain.buildRenderable and buildSimpleModel overwrite the serial with the atom's position in
     * the list being converted. Bonds find their renderable atoms through it.
     */
    private int serial, index, rank, level;
    private String altLoc;
    private boolean hetero, selected;

    /**
     * Initialize an atom.
     * @param name Chemical element name.
     * @param x Initial <em>x</em>-coordinate.
     * @param y Initial <em>y</em>-coordinate.
     * @param z Initial <em>z</em>-coordinate.
     */
    public Atom(String name, float x, float y, float z) {
        // Only the name is fixed; the coordinates can change later, as Chain.center does.
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Get the <em>x</em>-coordinate.
     * @return The <em>x</em>-coordinate.
     */
    public final float getX() {
        return x;
    }

    /**
     * Get the <em>y</em>-coordinate.
     * @return The <em>y</em>-coordinate.
     */
    public final float getY() {
        return y;
    }

    /**
     * Get the <em>z</em>-coordinate.
     * @return The <em>z</em>-coordinate.
     */
    public final float getZ() {
        return z;
    }

    /**
     * Gets the chemical element name.
     * @return The chemical element name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Computes a distance to another atom.
     * @param atom The atom to compute with.
     * @return The atom distance between the targets.
     */
    public final float distanceTo(Atom atom) {
        // This is the Euclidean distance in float precision, and it is symmetric. Atoms at (0,0,0)
        // and (3,4,0) are 5 apart.
        float x = atom.x-this.x;
        float y = atom.y-this.y;
        float z = atom.z-this.z;
        return (float)Math.sqrt(x*x+y*y+z*z);
    }

    /**
     * Sets the <em>x</em>-coordinate.
     * @param x The new <em>x</em>-coordinate. 
     */
    public final void setX(float x) {
        this.x = x;
    }

    /**
     * Sets the <em>y</em>-coordinate.
     * @param y The new <em>y</em>-coordinate. 
     */
    public final void setY(float y) {
        this.y = y;
    }

    /**
     * Sets the <em>z</em>-coordinate.
     * @param z The new <em>z</em>-coordinate. 
     */
    public final void setZ(float z) {
        this.z = z;
    }

    /**
     * Get the serial number.
     * @return The serial number.
     */
    public final int getSerial() {
        return serial;
    }

    /**
     * Sets the serial number.
     * @param serial The new serial number.
     */
    public final void setSerial(int serial) {
        this.serial = serial;
    }

    /**
     * Get the index.
     * @return The index.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Sets the index.
     * @param index The new index.
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Get the rank.
     * @return The rank.
     */
    public final int getRank() {
        return rank;
    }

    /**
     * Sets the rank. 
     * @param rank The new rank.
     */
    public final void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Get the level.
     * @return The level.
     */
    public final int getLevel() {
        return level;
    }

    /**
     * Sets the level. 
     * @param level The new level.
     */
    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * Get the alternate location identifier.
     * @return The alternate location identifier.
     */
    public final String getAltLoc() {
        return altLoc;
    }

    /**
     * Sets the alternate location identifier.
     * @param altLoc The new alternate location identifier. 
     */
    public final void setAltLoc(String altLoc) {
        this.altLoc = altLoc;
    }

    /**
     * Check if the chemical component is hetero.
     * @return True if the chemical component is hetero.
     */
    public final boolean isHetero() {
        return hetero;
    }

    /**
     * Marks the atom as hetero; the argument is ignored.
     * @param value Ignored.
     */
    public final void setHetero(boolean value) {
        this.hetero = true;
    }

    /**
     * Check if the chemical component is currently selected.
     * @return True if the chemical component is currently selected.
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * Sets the chemical component's selection value.
     * @param value The new value of the selection value.
     */
    public final void setSelected(boolean value) {
        this.selected = value;
    }

    /**
     * Get the atom charge.
     * @return The atom charge.
     */
    public final float getCharge() {
        return charge;
    }

    /**
     * Sets the atom charge.
     * @param value The new atom charge.
     */
    public final void setCharge(float value) {
        this.charge = value;
    }

}
