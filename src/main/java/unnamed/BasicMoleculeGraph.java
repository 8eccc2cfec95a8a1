package unnamed;

import java.util.ArrayList;

public class BasicMoleculeGraph extends Molecule<Atom2, Bond2> {

	public BasicMoleculeGraph() {
	}

	public BasicMoleculeGraph(ArrayList atoms, ArrayList bonds) {
		super(atoms, bonds);
	}
}
