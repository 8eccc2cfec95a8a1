package unnamed;

import java.util.ArrayList;

/**
 * Edit that sets the stroke texture of a set of bonds and restores their previous values on undo
 */
public final class BondStrokeTextureEdit extends EditAction {

    private final ArrayList bonds = new ArrayList();	// The bonds that are being restyled
    private final float[] originalValues;	// The original values
    private final float newTexture;	// The new stroke texture

    /**
     * Records the bonds and their current stroke textures
     */
    public BondStrokeTextureEdit(Document2 part, ArrayList b, float newT) {
        super(part);
        newTexture = newT;
        if (b != null) {
            bonds.addAll(b);
        }
        // Originals are read now, before any redo, so undo returns bonds to their values at
        // construction; a null list gives an empty edit.
        originalValues = new float[bonds.size()];
        for (int i = 0; i < originalValues.length; i++) {
            originalValues[i] = ((Bond3) b.get(i)).getStrokeTexture();
        }
    }

    /**
     * Sets the stroke texture of all the bonds stored on this edit to the new value
     */
    @Override
    public final void redo() {
        for (Object b : bonds) {
            ((Bond3) b).setStrokeTexture(newTexture);
        }
    }

    /**
     * Gets the name of the edit based on the number of bonds it contains
     */
    @Override
    public final String describe() {
        return "Changed the stroke texture of " + bonds.size() + " bonds";
    }

    /**
     * "Undoes" the style change by restoring the original values
     */
    @Override
    public final void undo() {
        // Restores by index, so bonds and originalValues must stay in the same order.
        for (int i = 0; i < originalValues.length; i++) {
            ((Bond3) bonds.get(i)).setStrokeTexture(originalValues[i]);
        }
    }

}
