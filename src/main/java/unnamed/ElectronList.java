package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The lone pairs and radicals of a 3D atom: every electron added belongs to
 * that atom.
 */
public final class ElectronList extends ArrayList<ElectronRenderable> {

	private final RenderableAtom atom;

	public ElectronList(RenderableAtom atom) {
		this.atom = atom;
	}

	@Override
	public boolean add(ElectronRenderable electron) {
		electron.setAtom(this.atom);
		return super.add(electron);
	}

	@Override
	public void add(int index, ElectronRenderable electron) {
		electron.setAtom(this.atom);
		super.add(index, electron);
	}

	@Override
	public boolean addAll(Collection<? extends ElectronRenderable> electrons) {
		for (ElectronRenderable electron : electrons) {
			electron.setAtom(this.atom);
		}
		return super.addAll(electrons);
	}
}
