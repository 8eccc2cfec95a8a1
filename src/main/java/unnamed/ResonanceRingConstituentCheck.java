/*
 * Attaches this check to each atom without a group that lies in an aromatic ring but for which
 * ConjugationFinder finds nothing. It runs through StereoCheck.run, so only while
 * Settings.unlikelyResonanceConstituent is on.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class ResonanceRingConstituentCheck extends StereoCheck {

    public ResonanceRingConstituentCheck() {
        super("Unlikely constituent in resonance ring",
                Settings.unlikelyResonanceConstituent, Atom2.class);
    }

    /**
     *
     * @param atoms the atoms to check
     * @param bonds the bonds to check
     * @param connections the connections to check
     */
    @Override
    public final void check(ArrayList atoms, ArrayList bonds,
            ArrayList connections) {
        for (Object atom1 : atoms) {
            Atom2 atom = (Atom2) atom1;
            if (atom.getGroup() != null) {
                continue;
            }

            boolean resonance = false;
            for (Ring ring : (Collection<Ring>) atom.getRings()) {
                if (!ring.isAromatic()) {
                    continue;
                }

                resonance = true;
                break;
            }

            if (!resonance) {
                continue;
            }

            // A null result is what marks the atom.
            if (ConjugationFinder.find(atom) != null) {
                continue;
            }

            this.attachTo(atom);
        }
    }

}
