package unnamed;

import java.util.ArrayList;

/**
 * A predicted NMR multiplet with the molecules it was predicted for (drawn with the coupled atoms coloured).
 */
public final class SpectrumData {
	private final ArrayList<BasicMoleculeGraph> molecules;
	private final Multiplet multiplet;

	public SpectrumData(ArrayList<BasicMoleculeGraph> molecules, Multiplet multiplet) {
		this.molecules = molecules;
		this.multiplet = multiplet;
	}

	public final ArrayList<BasicMoleculeGraph> getMolecules() {
		return this.molecules;
	}

	public final Multiplet getMultiplet() {
		return this.multiplet;
	}
}
