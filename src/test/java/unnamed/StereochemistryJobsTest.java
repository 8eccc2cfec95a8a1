/*
 * Exercises stereochemistry through the scene: assigning CIP labels, forcing a configuration from
 * the context menu's Stereochemistry submenu, and making 3D coordinates from 2D drawings. label
 * reads the stored CIP property, while relabeled runs CipLabeler again over the current
 * coordinates; comparing the two tells whether a forced label also changed the geometry.
 * openDrawing opens a 2D file and answers Yes to generating coordinates. stereoMenu builds the
 * submenu for one atom or bond and clicks one of its items.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/**
 * The stereochemistry jobs: Molecule > Stereochemistry > Assign (CIP labels), the Force items of the scene's context
 * menu (R/S, E/Z, cis/trans, M/P of allenes and biaryl axes), and 3D coordinates made from a drawing (a 2D file) that
 * keep its stereochemistry.
 */
class StereochemistryJobsTest {

	private static String label(Annotated item) {
		// Reads the configuration stored under "cip_resolver_configuration", without computing
		// anything; null if no label was stored.
		return (String) item.getProperties().get("cip_resolver_configuration");
	}

	/** The label the current coordinates give, found anew. */
	private static String relabeled(Annotated item, MoleculeRenderable molecule) {
		return TestProgram.onEdt(() -> {
			// Labelling the whole molecule again makes the result depend only on the atoms'
			// present positions, not on any label forced earlier.
			new CipLabeler(molecule).label();
			return label(item);
		});
	}

	/** Opens a drawing (2D file) and answers that 3D coordinates are to be generated; returns its molecule. */
	private static MoleculeRenderable openDrawing(String file) {
		Workspace workspace = TestProgram.start();
		TestProgram.later(() -> workspace.getWindow().getMenuBar().getFileActions().getOpenAction().openPath(TestProgram.resource(file), false, true));
		TestProgram.click(TestProgram.awaitDialog("Coordinates"), "Yes");
		// Waits until the drawing's tab is selected and the model holds a molecule; only then is
		// get(0) below certain to exist.
		TestProgram.await("the 3D structure", () -> file.equals(workspace.getWindow().getTabPanel().getSelectedTab().getTitle())
				&& !workspace.getModel().getMolecules().isEmpty());
		return TestProgram.onEdt(() -> workspace.getModel().getMolecules().get(0));
	}

	/** The texts of the scene context menu's Stereochemistry submenu for the atom or bond; clicks the item named. */
	private static List<String> stereoMenu(Renderable item, String click) {
		Workspace workspace = TestProgram.start();
		return TestProgram.onEdt(() -> {
			// The selection is cleared so the item becomes the only current one, and the menu
			// built next offers the items for that atom or bond alone.
			workspace.getSelection().clear();
			workspace.getModel().getSelection().setCurrent(item);
			JMenu menu = (JMenu) new StereochemistryAction(workspace).createMenuItem(1);
			List<String> texts = new ArrayList<>();
			for (Component child : menu.getMenuComponents()) {
				if (child instanceof JMenuItem) {
					texts.add(((JMenuItem) child).getText());
					// The click happens inside the same loop, so the returned texts are those of
					// the menu built before the click.
					if (((JMenuItem) child).getText().equals(click)) {
						((JMenuItem) child).doClick();
					}
				}
			}
			return texts;
		});
	}

	@Test
	void assignRSLabelsTheStereocentreUndoably() {
		Workspace workspace = TestProgram.start();
		TestProgram.open("bromochlorofluoromethane-R3d.mol");
		RenderableAtom carbon = TestProgram.onEdt(() -> {
			// Selecting all gives the Assign command its atoms; the label shows up asynchronously,
			// hence the wait.
			new SelectAllAction(workspace).perform();
			return workspace.getModel().getMolecules().get(0).getAtoms().stream().filter(atom -> "C".equals(atom.getElement())).findFirst().get();
		});
		TestProgram.choose("Molecule", "Stereochemistry", "Assign R/S (CIP)");
		TestProgram.await("the R label", () -> carbon.isCipShown());
		assertEquals("R", label(carbon));
		ActionsEditTest.undo();
		assertFalse(carbon.isCipShown());
	}

	@Test
	void aDrawingGets3DCoordinatesWithItsConfigurationAndForceSInvertsIt() {
		MoleculeRenderable butanol = openDrawing("butan-2-ol-R2d.mol");
		RenderableAtom centre = butanol.getAtoms().get(1);
		assertTrue(butanol.getAtoms().stream().anyMatch(atom -> Math.abs(atom.getPosition().z) > 0.3), "3D coordinates");
		// 15 atoms is butan-2-ol with its hydrogens: 4 carbons, 1 oxygen and 10 hydrogens.
		assertEquals(15, butanol.getAtoms().size(), "with hydrogen atoms");
		assertEquals("R", relabeled(centre, butanol), "the wedge of the drawing");

		assertEquals(List.of("Force R (rectus)", "Force S (sinestra)", "Assign R/S (CIP)"), stereoMenu(centre, "Force S (sinestra)"));
		assertTrue(centre.isCipShown());
		assertEquals("S", label(centre));
		// Force S must turn the geometry, not just the stored label, since a fresh CIP run also
		// gives S; undo turns it back to R.
		assertEquals("S", relabeled(centre, butanol));
		ActionsEditTest.undo();
		assertEquals("R", relabeled(centre, butanol));
	}

	@Test
	void forceZAndForceTheOppositeCisTransLabelTurnTheDoubleBond() {
		Workspace workspace = TestProgram.start();
		MoleculeRenderable dichloroethene = openDrawing("dichloroethene-E2d.mol");
		BondRenderable doubleBond = dichloroethene.getBonds().stream().filter(bond -> bond.getType() == BondType.DOUBLE).findFirst().get();
		assertEquals("E", relabeled(doubleBond, dichloroethene));

		assertEquals(List.of("Force E (entgegen)", "Force Z (zusammen)", "Assign E/Z (CIP)", "Assign cis/trans"), stereoMenu(doubleBond, "Force Z (zusammen)"));
		assertEquals("Z", label(doubleBond));
		assertTrue(doubleBond.isShowStereo());

		TestProgram.onEdt(() -> new SelectAllAction(workspace).perform());
		TestProgram.choose("Molecule", "Stereochemistry", "Assign cis/trans");
		// After Force Z the chlorines are cis; Force trans then turns the bond back, and once the
		// cistrans property is removed a fresh CIP run gives E.
		TestProgram.await("the cis label", () -> "cis".equals(label(doubleBond)));
		assertEquals("Force trans", stereoMenu(doubleBond, "Force trans").get(0));
		assertEquals("trans", label(doubleBond));
		TestProgram.onEdt(() -> doubleBond.getProperties().remove("cistrans"));
		assertEquals("E", relabeled(doubleBond, dichloroethene));
	}

	@Test
	void forceMinusInvertsTheAxisOfAnAllene() {
		TestProgram.open("dichloroallene3d.mol");
		MoleculeRenderable allene = TestProgram.onEdt(() -> TestProgram.start().getModel().getMolecules().get(0));
		// In the allene Cl-CH=C=CH-Cl only the middle carbon has exactly two bonds; each end
		// carbon bonds to hydrogen, chlorine and carbon.
		RenderableAtom centre = allene.getAtoms().stream().filter(atom -> atom.getBonds().size() == 2).findFirst().get();
		assertEquals("P", relabeled(centre, allene));
		assertEquals(List.of("Force M (minus)", "Force P (plus)", "Assign M/P (CIP)"), stereoMenu(centre, "Force M (minus)"));
		assertEquals("M", label(centre));
		assertEquals("M", relabeled(centre, allene));
	}

	@Test
	void forceOnABiarylAxisTurnsTheRings() {
		MoleculeRenderable biaryl = openDrawing("dichlorobiphenyl2d.mol");
		BondRenderable axis = biaryl.getBonds().stream().filter(bond -> new AxialBondStereo(bond).isMatched()).findFirst().get();
		String before = relabeled(axis, biaryl);
		assertTrue("M".equals(before) || "P".equals(before), before);
		// Forces whichever label is the opposite of the present one, so the test works whichever
		// axis configuration the generated coordinates happen to give.
		String force = "M".equals(before) ? "Force P (plus)" : "Force M (minus)";
		assertTrue(stereoMenu(axis, force).contains(force));
		assertNotEquals(before, label(axis));
		assertEquals(label(axis), relabeled(axis, biaryl));
	}
}
