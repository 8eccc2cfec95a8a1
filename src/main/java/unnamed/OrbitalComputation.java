package unnamed;

import java.util.ArrayList;

/**
 * Places the lone pairs and radicals of atoms around them again (at the electron distance of the scene styles),
 * after atoms or electrons changed; when neither list names any, the electrons of all the atoms are placed.
 */
public final class OrbitalComputation {
	/** the atoms whose electrons are placed, set by {@link #build()} */
	ArrayList<RenderableAtom> orbitals;
	private final ArrayList atoms;
	private final ArrayList changedAtoms;
	private final ArrayList changedElectrons;
	private boolean current;

	public OrbitalComputation(ArrayList atoms, ArrayList changedAtoms, ArrayList changedElectrons) {
		this.atoms = atoms;
		this.changedAtoms = changedAtoms;
		this.changedElectrons = changedElectrons;
	}

	/**
	 * Gathers the atoms to work on.
	 *
	 * @return the task placing their electrons
	 */
	public final Runnable build() {
		this.orbitals = new ArrayList<>();
		if (this.changedAtoms.isEmpty() && this.changedElectrons.isEmpty()) {
			this.orbitals.addAll(this.atoms);
		} else {
			this.orbitals.addAll(this.changedAtoms);
			for (Object electron : this.changedElectrons) {
				RenderableAtom atom = ((ElectronRenderable) electron).getAtom();
				if (!this.orbitals.contains(atom)) {
					this.orbitals.add(atom);
				}
			}
		}
		this.current = false;
		SpotVertexUpdater updater = new SpotVertexUpdater(this);
		return () -> {
			updater.updateIfNeeded();
			this.current = true;
		};
	}

	/**
	 * @return whether the electrons of the gathered atoms are in place
	 */
	final boolean isCurrent() {
		return this.current;
	}
}
