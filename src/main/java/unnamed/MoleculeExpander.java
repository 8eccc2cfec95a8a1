package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point3f;

/**
 * Expands the abbreviations that label atoms (the groups of the element palette: Me, Et, Pr, Bu, Ph, Ac, Bn, Bz, Boc,
 * E, Z) to their atoms. The abbreviated atom becomes the atom that attaches the group; the other atoms of the group
 * are placed around it, so coordinates should be generated afterwards. Labels without a definition (R, X, Ar, M)
 * stay.
 */
public final class MoleculeExpander {

	/** The groups as SMILES whose first atom attaches the group. */
	private static final HashMap<String, String> GROUPS = new HashMap<>();

	static {
		GROUPS.put("Me", "C");
		GROUPS.put("Et", "CC");
		GROUPS.put("Pr", "CCC");
		GROUPS.put("Bu", "CCCC");
		GROUPS.put("Ph", "c1ccccc1");
		GROUPS.put("Ac", "C(=O)C");
		GROUPS.put("Bn", "Cc1ccccc1");
		GROUPS.put("Bz", "C(=O)c1ccccc1");
		GROUPS.put("Boc", "C(=O)OC(C)(C)C");
		GROUPS.put("E", "C(=O)OC");
		GROUPS.put("Z", "C(=O)OCc1ccccc1");
	}

	/**
	 * Expands the abbreviations of the molecule.
	 *
	 * @param copy whether a copy is expanded, leaving the molecule as it is; otherwise the molecule itself is
	 * @return the expanded molecule
	 */
	public BasicMoleculeGraph expand(BasicMoleculeGraph molecule, boolean copy) {
		BasicMoleculeGraph target = copy ? (BasicMoleculeGraph) molecule.copy() : molecule;
		for (Atom2 atom : new ArrayList<>(target.getAtoms())) {
			String smiles = GROUPS.get(atom.getElement());
			if (smiles == null) {
				continue;
			}
			BasicMoleculeGraph group = Exporter.load(new InputSource(smiles), FileFormat2.SMILES);
			Atom2 attachment = group.getAtoms().get(0);
			HashMap<Atom2, Atom2> placed = new HashMap<>();
			atom.setElement(attachment.getElement());
			placed.put(attachment, atom);
			Point3f center = atom.getPosition();
			for (int i = 1; i < group.getAtoms().size(); i++) {
				Atom2 added = target.newAtom(group.getAtoms().get(i).getElement(), new Point3f(center.x + 0.5f * i, center.y + 0.25f * (i % 2), center.z));
				added.copyFrom(group.getAtoms().get(i));
				placed.put(group.getAtoms().get(i), added);
				target.getAtoms().add(added);
			}
			for (Bond2 bond : group.getBonds()) {
				target.getBonds().add(target.newBond(placed.get(bond.getFirstAtom()), placed.get(bond.getSecondAtom()), bond.getType()));
			}
		}
		target.setModified(true);
		target.setExpanded(true);
		return target;
	}
}
