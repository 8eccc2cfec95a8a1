package unnamed;

import java.util.ArrayList;
import java.util.Map;

/**
 * Writes molecules and graphics in the JSON form of ChemDoodle Web Components ({@code ChemDoodle.readJSON}): the
 * molecules under "m" with their atoms ("a": coordinates, label when not carbon, charge, mass number and the atom
 * properties as "p_" entries) and bonds ("b": begin and end atom, order when not single, stereo), and the reaction
 * arrows of the graphics under "s" (the other graphics have no Web Components form).
 */
public final class JsExporter {

	public final JsonObject export(ArrayList molecules, ArrayList shapes) {
		JsonObject json = new JsonObject();
		JsonArray jsonMolecules = new JsonArray();
		for (int m = 0; m < molecules.size(); m++) {
			Molecule molecule = (Molecule) molecules.get(m);
			ArrayList atoms = molecule.getAtoms();
			JsonObject jsonMolecule = new JsonObject();
			JsonArray jsonAtoms = new JsonArray();
			for (int i = 0; i < atoms.size(); i++) {
				Atom2 atom = (Atom2) atoms.get(i);
				JsonObject jsonAtom = new JsonObject();
				jsonAtom.put("x", atom.getPosition().x);
				jsonAtom.put("y", atom.getPosition().y);
				jsonAtom.put("z", atom.getPosition().z);
				if (!"C".equals(atom.getElement())) jsonAtom.put("l", atom.getElement());
				if (atom.getCharge() != 0) jsonAtom.put("c", Math.round(atom.getCharge()));
				if (atom.getIsotope() > 0) jsonAtom.put("m", atom.getIsotope());
				for (Map.Entry entry : (Iterable<Map.Entry>) atom.getProperties().entrySet()) {
					jsonAtom.put("p_" + entry.getKey(), String.valueOf(entry.getValue()));
				}
				jsonAtoms.put(i, jsonAtom);
			}
			jsonMolecule.put("a", jsonAtoms);
			JsonArray jsonBonds = new JsonArray();
			ArrayList bonds = molecule.getBonds();
			for (int i = 0; i < bonds.size(); i++) {
				Bond2 bond = (Bond2) bonds.get(i);
				JsonObject jsonBond = new JsonObject();
				jsonBond.put("b", atoms.indexOf(bond.getFirstAtom()));
				jsonBond.put("e", atoms.indexOf(bond.getSecondAtom()));
				float order = bond.getType().getOrder();
				if (order != 1) jsonBond.put("o", order);
				if (bond.getType() == BondType.PROTRUDING) jsonBond.put("s", "protruding");
				else if (bond.getType() == BondType.RECESSED) jsonBond.put("s", "recessed");
				else if (bond.getType() == BondType.WAVY) jsonBond.put("s", "ambiguous");
				jsonBonds.put(i, jsonBond);
			}
			jsonMolecule.put("b", jsonBonds);
			jsonMolecules.put(m, jsonMolecule);
		}
		json.put("m", jsonMolecules);
		JsonArray jsonShapes = new JsonArray();
		int count = 0;
		for (Object shape : shapes) {
			if (shape instanceof ArrowObject) {
				ArrowObject line = (ArrowObject) shape;
				JsonObject jsonShape = new JsonObject();
				jsonShape.put("t", "Line");
				jsonShape.put("x1", line.getMinCorner().x);
				jsonShape.put("y1", line.getMinCorner().y);
				jsonShape.put("x2", line.getMaxCorner().x);
				jsonShape.put("y2", line.getMaxCorner().y);
				jsonShape.put("a", "synthetic");
				jsonShapes.put(count++, jsonShape);
			}
		}
		if (count > 0) json.put("s", jsonShapes);
		return json;
	}
}
