package unnamed;

import java.util.ArrayList;

import javax.vecmath.Tuple3f;

/**
 * Places the visible electrons of each atom around it
 */
public final class SpotVertexUpdater {
	private OrbitalComputation owner;

	/**
	 * Constructor
	 *
	 * @param owner The computation this updater belongs to
	 */
	SpotVertexUpdater(OrbitalComputation owner) {
		this.owner = owner;
	}

	/**
	 * Recomputes the positions unless the owner is current
	 */
	public final void updateIfNeeded() {
		// Nothing here marks the owner current, so each call recomputes until the owner's state
		// changes.
		if (!owner.isCurrent()) {
			applyVertexValues();
		}
	}

	/**
	 * Performs the position calculation
	 */
	public final void applyVertexValues() {
		// No orbitals means nothing to place.
		if (owner.orbitals == null) { return; }
		for (RenderableAtom atom : owner.orbitals) {
			ArrayList<ElectronRenderable> electrons = new ArrayList<ElectronRenderable>(atom.getElectrons().size());
			for (ElectronRenderable electron : atom.getElectrons()) {
				if (electron.isVisible()) {
					electrons.add(electron);
				}
			}
			// Atoms with no visible electrons are left alone, and hidden electrons never get a
			// site.
			if (!electrons.isEmpty()) {
				for (ElectronRenderable electron : electrons) {
					// Zeroed first, so a visible electron that receives no site ends at the origin
					// instead of its old position.
					electron.getCenter().set(0, 0, 0);
				}
				ArrayList sites = PlacementUtils.generateSubstituentPositions(atom, Settings2.instance.electronDistanceFromAtom.value, electrons.size(), false);
				// Walks the returned sites, so there must be no more sites than visible electrons.
				for (int i = 0; i < sites.size(); i++) {
					electrons.get(i).getCenter().set((Tuple3f) sites.get(i));
				}
			}
		}
	}
}
