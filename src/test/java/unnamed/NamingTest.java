/*
 * Checks the IUPAC names built for molecules read from SMILES text or a MOL resource, including a
 * CIP prefix for a stereocentre. It also checks that naming fails with NameException for a
 * structure in two pieces and for an empty molecule.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** IUPAC names ({@link IupacNameBuilder} with {@link IupacNamer}) of simple molecules read from SMILES or a file. */
class NamingTest {

	/**
	 * Returns only the first molecule that the SMILES reader produces.
	 */
	private static Molecule smiles(String text) {
		SmilesFormat format = new SmilesFormat();
		format.read(new InputSource(text));
		return (Molecule) format.getMolecules().get(0);
	}

	@ParameterizedTest
	@CsvSource({ "CC(C)C, 2-methylpropane", "C1CCCCC1, cyclohexane", "Oc1ccccc1, phenol", "CC(C)CC(=O)O, 3-methylbutanoic acid",
			"CCCCCl, 1-chlorobutane", "C=CC, prop-1-ene", "OCC(O)CO, 'propane-1,2,3-triol'", "CCOCC, ethoxyethane" })
	void namesOfSimpleMolecules(String smiles, String name) throws NameException {
		assertEquals(name, new IupacNameBuilder().build(smiles(smiles)));
	}

	@Test
	void theNameOfAStereocentreCarriesItsCipLabel() throws Exception {
		MolFileFormat format = new MolFileFormat(FileFormat2.MOL);
		format.setBusy(true);
		format.read(new InputSource(Files.readAllBytes(TestProgram.resource("bromochlorofluoromethane-R3d.mol"))));
		assertEquals("(1R)-bromochlorofluoromethane", new IupacNameBuilder().build((Molecule) format.getMolecules().get(0)));
	}

	@Test
	void onlyOneConnectedStructureCanBeNamed() {
		Molecule ethanol = smiles("CCO"), methane = smiles("C");
		// Adds the methane atoms but keeps only ethanol's bonds, which leaves two unconnected
		// pieces.
		ArrayList atoms = new ArrayList(ethanol.getAtoms()), bonds = new ArrayList(ethanol.getBonds());
		atoms.addAll(methane.getAtoms());
		NameException two = assertThrows(NameException.class, () -> new IupacNameBuilder().build(new Molecule(atoms, bonds)));
		assertEquals("Only connected structures can be named.", two.getMessage());
		// An empty molecule cannot be named either.
		assertThrows(NameException.class, () -> new IupacNameBuilder().build(new Molecule()));
	}
}
