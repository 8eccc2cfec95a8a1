package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The selection commands of the Content menu, and structures that ChemDoodle 2D sends to the running program. */
class OtherJobsTest {

	private final Workspace workspace = TestProgram.fresh();

	@TempDir
	Path folder;

	/** Opens a scene of two ethanol molecules. */
	private void openTwoMolecules() throws Exception {
		String mol = Files.readString(TestProgram.resource("ethanol3d.mol"));
		Path sdf = Files.writeString(this.folder.resolve("two.sdf"), mol + "$$$$\n" + mol + "$$$$\n");
		TestProgram.onEdt(() -> this.workspace.getWindow().getMenuBar().getFileActions().getOpenAction().openPath(sdf, false, false));
	}

	private void closeScene() {
		TestProgram.closeScene();
		TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().selectTabNamed("ethanol3d.mol"));
	}

	private MoleculeRenderable selected() {
		return TestProgram.onEdt(() -> {
			ArrayList<RenderableAtom> atoms = this.workspace.getSelection().getAtoms();
			MoleculeRenderable molecule = atoms.get(0).getMolecule();
			assertEquals(molecule.getAtoms(), atoms);
			return molecule;
		});
	}

	@Test
	void nextAndPreviousMoleculeWalkTheMoleculesAndReselectRestoresTheSelection() throws Exception {
		this.openTwoMolecules();
		try {
			ArrayList<MoleculeRenderable> molecules = TestProgram.onEdt(() -> new ArrayList<>(this.workspace.getModel().getMolecules()));
			assertEquals(2, molecules.size());
			// the first use takes up the selection tool
			TestProgram.choose("Content", "Select", "Next Molecule");
			TestProgram.onEdt(() -> assertTrue(this.workspace.getTools().getActiveTool() == this.workspace.getTools().getSelectTool()));
			TestProgram.choose("Content", "Select", "Next Molecule");
			assertEquals(molecules.get(1), this.selected());
			TestProgram.choose("Content", "Select", "Next Molecule");
			assertEquals(molecules.get(0), this.selected());
			TestProgram.choose("Content", "Select", "Previous Molecule");
			assertEquals(molecules.get(1), this.selected());

			TestProgram.choose("Content", "Deselect");
			TestProgram.onEdt(() -> assertFalse(this.workspace.getSelection().hasSelection()));
			TestProgram.choose("Content", "Reselect");
			assertEquals(molecules.get(1), this.selected());
			assertFalse(TestProgram.showMenu("Content", "Reselect").isEnabled(), "nothing to reselect while selected");
		} finally {
			TestProgram.onEdt(() -> javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath());
			this.closeScene();
		}
	}

	@Test
	void aStructureSentByChemDoodle2DIsAddedAndAHotlinkedOneReplacedWhenSentAgain() throws Exception {
		TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().setTitleState(null, false));
		try {
			Molecule drawing;
			try (InputSource input = new InputSource(TestProgram.resource("ethanol3d.mol"))) {
				drawing = Exporter.load(input, FileFormat2.MOL);
			}
			Atom3 atom = (Atom3) drawing.getAtoms().get(0);
			// as the atoms of the molecules of a ChemDoodle 2D document
			atom.setMolecule(drawing);
			LocalServer.sendMessage(new BindScene3DMessage(atom, true), LocalServer.getPort());
			TestProgram.onEdt(() -> {
				assertEquals(1, this.workspace.getModel().getMolecules().size());
				assertEquals(9, this.workspace.getModel().getAtoms().size());
			});
			// sent again from the same drawing, the linked molecule is replaced
			LocalServer.sendMessage(new BindScene3DMessage(atom, true), LocalServer.getPort());
			TestProgram.onEdt(() -> {
				assertEquals(1, this.workspace.getModel().getMolecules().size());
				assertEquals(9, this.workspace.getModel().getAtoms().size());
			});
			// not linked, it is added beside
			LocalServer.sendMessage(new BindScene3DMessage(atom, false), LocalServer.getPort());
			TestProgram.onEdt(() -> assertEquals(2, this.workspace.getModel().getMolecules().size()));
		} finally {
			this.closeScene();
		}
	}
}
