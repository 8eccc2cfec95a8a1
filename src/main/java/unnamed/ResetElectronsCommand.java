/*
 * Takes a snapshot of the given electrons' positions and visibility when constructed. Redo makes
 * those electrons visible and, for each atom they belong to, lays out all of that atom's visible
 * electrons again at generated sites, saving the old places of the other visible electrons it
 * moves. Undo puts both groups back.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;

/**
 * Undoable return of lone pairs and radicals to their automatic places around their atoms, as the scene places
 * electrons that were not moved by hand.
 */
public final class ResetElectronsCommand extends EditAction {
	private final ArrayList electrons;
	/**
	 * positions and placed run parallel to electrons by index.
	 */
	private final Point3f[] positions;
	private final boolean[] placed;
	/**
	 * These lists are filled anew on each redo, so undo restores the other electrons to where the
	 * latest redo found them.
	 */
	private final ArrayList otherElectrons = new ArrayList();
	private final ArrayList otherPositions = new ArrayList();

	public ResetElectronsCommand(Workspace workspace, ArrayList electrons) {
		super(workspace);
		this.electrons = new ArrayList(electrons);
		this.positions = new Point3f[electrons.size()];
		this.placed = new boolean[electrons.size()];
		for (int i = 0; i < this.positions.length; i++) {
			ElectronRenderable electron = (ElectronRenderable) electrons.get(i);
			this.positions[i] = new Point3f(electron.getCenter());
			this.placed[i] = electron.isVisible();
		}
	}

	@Override
	public final void redo() {
		ArrayList atoms = new ArrayList();
		this.otherElectrons.clear();
		this.otherPositions.clear();
		for (ElectronRenderable electron : (ArrayList<ElectronRenderable>) this.electrons) {
			electron.setVisible(true);
			// Each atom is kept once, so an atom with two listed electrons is laid out only a
			// single time.
			if (!atoms.contains(electron.getAtom())) {
				atoms.add(electron.getAtom());
			}
		}
		for (RenderableAtom atom : (ArrayList<RenderableAtom>) atoms) {
			ArrayList<ElectronRenderable> placedElectrons = new ArrayList<>();
			// Visible electrons not in the list are moved too, because all of an atom's visible
			// electrons share the generated sites. For example, an atom with three visible
			// electrons, one of them listed, saves two old positions and gets three sites.
			for (ElectronRenderable electron : (ArrayList<ElectronRenderable>) atom.getElectrons()) {
				if (electron.isVisible()) {
					if (!this.electrons.contains(electron)) {
						this.otherElectrons.add(electron);
						this.otherPositions.add(new Point3f(electron.getCenter()));
					}
					electron.getCenter().set(0, 0, 0);
					placedElectrons.add(electron);
				}
			}
			ArrayList sites = PlacementUtils.generateSubstituentPositions(atom, Settings2.instance.electronDistanceFromAtom.value, placedElectrons.size(), false);
			for (int i = 0; i < sites.size(); i++) {
				placedElectrons.get(i).getCenter().set((Tuple3f) sites.get(i));
			}
		}
	}

	@Override
	public final void undo() {
		for (int i = 0; i < this.otherElectrons.size(); i++) {
			((ElectronRenderable) this.otherElectrons.get(i)).getCenter().set((Point3f) this.otherPositions.get(i));
		}
		// The listed electrons are restored last, together with the visibility they had at
		// construction time.
		for (int i = 0; i < this.positions.length; i++) {
			ElectronRenderable electron = (ElectronRenderable) this.electrons.get(i);
			electron.getCenter().set(this.positions[i]);
			electron.setVisible(this.placed[i]);
		}
	}

	@Override
	public final String describe() {
		return "Reset the positions of " + this.electrons.size() + " electron" + (this.electrons.size() == 1 ? "" : "s");
	}
}
