package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Structures that ChemDoodle 2D sends to the running program. */
class OtherJobsTest {

	private final Workspace workspace = TestProgram.fresh();

	private void closeScene() {
		TestProgram.closeScene();
		// Selects the ethanol3d.mol tab again after the scene is closed, so that later tests work
		// on it.
		TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().selectTabNamed("ethanol3d.mol"));
	}

	@Test
	void aStructureSentByChemDoodle2DIsAddedAndAHotlinkedOneReplacedWhenSentAgain() throws Exception {
		TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().setTitleState(null, false));
		try {
			Molecule drawing;
			try (InputSource input = new InputSource(TestProgram.resource("ethanol3d.mol"))) {
				drawing = Exporter.load(input, FileFormat2.MOL);
			}
			// One atom carries its whole drawing in the message, which is why its molecule is set
			// just below.
			Atom3 atom = (Atom3) drawing.getAtoms().get(0);
			// as the atoms of the molecules of a ChemDoodle 2D document
			atom.setMolecule(drawing);
			LocalServer.sendMessage(new BindScene3DMessage(atom, true), LocalServer.getPort());
			TestProgram.onEdt(() -> {
				// One molecule of 9 atoms: ethanol with its hydrogens, C2H6O.
				assertEquals(1, this.workspace.getModel().getMolecules().size());
				assertEquals(9, this.workspace.getModel().getAtoms().size());
			});
			// sent again from the same drawing, the linked molecule is replaced
			LocalServer.sendMessage(new BindScene3DMessage(atom, true), LocalServer.getPort());
			// Still one molecule: the linked one was replaced, not duplicated.
			TestProgram.onEdt(() -> {
				assertEquals(1, this.workspace.getModel().getMolecules().size());
				assertEquals(9, this.workspace.getModel().getAtoms().size());
			});
			// not linked, it is added beside
			LocalServer.sendMessage(new BindScene3DMessage(atom, false), LocalServer.getPort());
			// Sent without the link, the molecule is added as a second one.
			TestProgram.onEdt(() -> assertEquals(2, this.workspace.getModel().getMolecules().size()));
		} finally {
			this.closeScene();
		}
	}
}
