/*
 * Lists the lattice centering types by their letter, each carrying the offset vectors it adds to a
 * lattice point, and builds a static map from letter to constant once, when the class loads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.vecmath.Vector3f;

public enum LatticeCentering {
    P('P'), A('A', new Vector3f(0f, 0.5f, 0.5f)), B('B', new Vector3f(0.5f, 0f, 0.5f)), C('C', new Vector3f(0.5f, 0.5f, 0f)), I('I', new Vector3f(0.5f, 0.5f, 0.5f)), R('R', new Vector3f(2f / 3f, 1f / 3f, 1f / 3f), new Vector3f(1f / 3f, 2f / 3f, 2f / 3f)), S('S', new Vector3f(1f / 3f, 1f / 3f, 2f / 3f), new Vector3f(2f / 3f, 2f / 3f, 1f / 3f)), T('T', new Vector3f(1f / 3f, 2f / 3f, 1f / 3f), new Vector3f(2f / 3f, 1f / 3f, 2f / 3f)), F('F', new Vector3f(0f, 0.5f, 0.5f), new Vector3f(0.5f, 0f, 0.5f), new Vector3f(0.5f, 0.5f, 0f));

    private LatticeCentering(final char symbol, final Vector3f... vectors) {
        this.symbol = symbol;

        // getVectors hands out this list itself, not a copy, so a caller that changes it changes
        // the constant for every user.
        Collections.addAll(this.vectors, vectors);
    }

    //Constants and Properties
    public final ArrayList getVectors() { return this.vectors; }

    //Static Variables
    public static final HashMap BY_SYMBOL;

    /**
     * Builds the symbol lookup map.
     *
     */
    static {
        BY_SYMBOL = new HashMap();

        LatticeCentering[] centerings;
        for (int length = (centerings = values()).length, i = 0; i < length; ++i) {
            final LatticeCentering centeringChoice = centerings[i];
            // Keys are autoboxed Character values, so a lookup needs a Character such as 'F', not
            // a String.
            LatticeCentering.BY_SYMBOL.put(centeringChoice.symbol, centeringChoice);
        }
    }

    //Properties
    private final char symbol;
    private final ArrayList vectors = new ArrayList();
}
