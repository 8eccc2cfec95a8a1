/*
 * Tests for the Molecule menu commands. Each test runs a command through TestProgram.choose on a
 * scene opened from a test file, most often with everything selected first, and then reads the
 * model back on the event dispatch thread through TestProgram.onEdt. Most tests also check the
 * undo text or undo the command and compare against a snapshot taken before it. contextItem builds
 * the object's context menu without a mouse and returns one of its items; CanvasToolsTest uses it
 * too. The AfterEach method closes the scene, so each test opens its own file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The Molecule menu: bonds, charges, lone pairs, electrons, symmetrize, stereochemistry, mass number, optimize. */
class ActionsMoleculeTest {

	/**
	 * The one workspace these tests inspect; the menu commands run by TestProgram.choose act on
	 * it.
	 */
	private final Workspace workspace = TestProgram.fresh();

	@AfterEach
	void closeScene() {
		TestProgram.closeScene();
	}

	/** Opens the test file in a new scene and selects everything in it through Content > Select > All. */
	static void openAndSelectAll(String name) {
		TestProgram.open(name);
		TestProgram.choose("Content", "Select", "All");
	}

	/** Shows the context menu for the object under the pointer, and returns its item at the path of texts. */
	static JMenuItem contextItem(Renderable current, String... path) {
		// All of this runs on the event dispatch thread because it sets the selection's current
		// object and builds Swing components. The popup is filled for the current object, and the
		// path is walked one text at a time from the menu down. The last item found is returned,
		// and a missing text fails with an AssertionError that names it.
		return TestProgram.onEdt(() -> {
			Workspace workspace = TestProgram.start();
			workspace.getModel().getSelection().setCurrent(current);
			PressHandler menu = new PressHandler(workspace, new JPanel());
			workspace.getWindow().getMenuBar().populatePopupMenu(menu);
			java.awt.Container parent = menu;
			JMenuItem item = null;
			for (String text : path) {
				item = TestProgram.find(parent, JMenuItem.class, text);
				if (item == null) {
					throw new AssertionError("no context menu item \"" + text + "\"");
				}
				// A submenu's items live in its popup menu, not in the JMenu itself, so the search
				// goes on from there. Any other item becomes the parent as it is.
				parent = item instanceof javax.swing.JMenu ? ((javax.swing.JMenu) item).getPopupMenu() : item;
			}
			return item;
		});
	}

	/**
	 * Collects the orders of only the carbon–carbon bonds, in the model's bond order, so benzene
	 * gives six values and the bonds to hydrogen are left out.
	 */
	private ArrayList<Float> bondOrders() {
		return TestProgram.onEdt(() -> {
			ArrayList<Float> orders = new ArrayList<>();
			for (BondRenderable bond : this.workspace.getModel().getBonds()) {
				if (bond.firstAtom().getElement().equals("C") && bond.secondAtom().getElement().equals("C")) {
					orders.add(bond.getType().getOrder());
				}
			}
			return orders;
		});
	}

	@Test
	void kekulizeAlternatesSingleAndDoubleBondsAroundTheAromaticRingAndUndoes() {
		openAndSelectAll("benzene-aromatic.mol");
		ArrayList<Float> aromatic = this.bondOrders();
		TestProgram.choose("Molecule", "Kekulize");
		ArrayList<Float> orders = this.bondOrders();
		// Kekulé form: of the six ring bonds exactly three have order 2 and three have order 1.
		assertEquals(3, orders.stream().filter(order -> order == 2f).count(), orders.toString());
		assertEquals(3, orders.stream().filter(order -> order == 1f).count(), orders.toString());
		TestProgram.onEdt(() -> {
			for (RenderableAtom atom : this.workspace.getModel().getAtoms()) {
				if (atom.getElement().equals("C")) {
					// Each carbon's bond order sum must come to 4.
					assertEquals(4f, atom.getBondOrderSum(), "every carbon has one double bond");
				}
			}
		});
		assertTrue(TestProgram.onEdt(() -> this.workspace.getHistory().getUndoText()).contains("Kekulized 6 bonds"));
		ActionsEditTest.undo();
		// The whole list is compared in order, so undo must restore each ring bond to its aromatic
		// order at the same place.
		assertEquals(aromatic, this.bondOrders());
	}

	@Test
	void saturateMakesEveryUnsaturatedSelectedBondSingle() {
		openAndSelectAll("benzene-aromatic.mol");
		TestProgram.choose("Molecule", "Saturate");
		// All six carbon–carbon bonds become order 1.
		assertEquals(6, this.bondOrders().stream().filter(order -> order == 1f).count());
	}

	@Test
	void removeSelectedBondsKeepsTheAtomsAndUndoes() {
		openAndSelectAll("ethanol-water.mol");
		TestProgram.choose("Molecule", "Remove Selected Bonds");
		// The file has 12 atoms and 10 bonds (a 9-atom ethanol and a 3-atom water). Removing the
		// bonds keeps all 12 atoms and leaves no atom selected.
		assertEquals(0, (int) TestProgram.onEdt(() -> this.workspace.getModel().getBonds().size()));
		assertEquals(12, (int) TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().size()));
		assertTrue(TestProgram.onEdt(() -> this.workspace.getSelection().getAtoms().isEmpty()));
		ActionsEditTest.undo();
		assertEquals(10, (int) TestProgram.onEdt(() -> this.workspace.getModel().getBonds().size()));
	}

	@Test
	void placeFormalChargesChargesTheTetravalentNitrogenThenFindsNothingMore() {
		openAndSelectAll("ammonium-uncharged.mol");
		TestProgram.choose("Molecule", "Atom Properties", "Place Formal Charges");
		RenderableAtom nitrogen = ActionsEditTest.atom("N");
		// The nitrogen with four bonds gets a charge of +1. A second run has nothing left to
		// charge, so it shows a warning dialog, and the charge stays at 1.
		assertEquals(1f, TestProgram.onEdt(() -> nitrogen.getCharge()));
		TestProgram.choose("Molecule", "Atom Properties", "Place Formal Charges");
		Dialog warning = TestProgram.awaitDialog("Place Formal Charges");
		TestProgram.click(warning, "OK");
		assertEquals(1f, TestProgram.onEdt(() -> nitrogen.getCharge()));
	}

	@Test
	void placeLonePairsGivesOxygenTwoPairsAndResetElectronPositionsPutsAMovedPairBack() {
		openAndSelectAll("ethanol-water.mol");
		TestProgram.choose("Molecule", "Atom Properties", "Place Lone Pairs");
		RenderableAtom oxygen = ActionsEditTest.atom("O");
		// Oxygen gets two electron entries, and the paired-electron count reads 2.
		assertEquals(2, (int) TestProgram.onEdt(() -> oxygen.getElectrons().size()));
		assertEquals(2, (int) TestProgram.onEdt(() -> oxygen.getPairedElectronCount()));
		ElectronRenderable pair = TestProgram.onEdt(() -> (ElectronRenderable) oxygen.getElectrons().get(0));
		Point3f placed = TestProgram.onEdt(() -> new Point3f(pair.getPosition()));
		TestProgram.onEdt(() -> {
			// Moves the first pair 2 units along x, then selects only the oxygen's electrons (the
			// second list given to replace) so that Reset acts on them.
			pair.getPosition().x += 2;
			this.workspace.getSelection().replace(new ArrayList<>(), new ArrayList<>(oxygen.getElectrons()), new ArrayList<>(), new ArrayList<>());
			this.workspace.refresh();
		});
		TestProgram.choose("Molecule", "Reset Electron Positions");
		// After the reset the pair is no farther from the oxygen than where it was placed, with
		// 0.01 of tolerance.
		assertTrue(TestProgram.onEdt(() -> pair.getPosition().distance(oxygen.getPosition())) < placed.distance(oxygen.getPosition()) + 0.01f);
	}

	@Test
	void symmetrizeMovesAHydrogenDisplacedWithinTheToleranceBackToTetrahedralSymmetry() {
		TestProgram.open("ammonium-uncharged.mol");
		RenderableAtom nitrogen = ActionsEditTest.atom("N");
		// Moves atom index 1 by (0.004, -0.004, 0), which this test expects to lie within
		// Symmetrize's tolerance.
		TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().get(1).getPosition().add(new Point3f(0.004f, -0.004f, 0)));
		TestProgram.choose("Molecule", "Symmetrize");
		TestProgram.onEdt(() -> {
			for (RenderableAtom atom : this.workspace.getModel().getAtoms()) {
				if (atom != nitrogen) {
					// Every other atom must end up 1.0219 from the nitrogen, to within 0.0001.
					assertEquals(1.0219f, atom.getPosition().distance(nitrogen.getPosition()), 0.0001f);
				}
			}
		});
	}

	@Test
	void symmetrizeAnEmptySceneSaysThereAreNoAtoms() {
		TestProgram.choose("File", "New Scene");
		TestProgram.choose("Molecule", "Symmetrize");
		// A new empty scene has no atoms, so Symmetrize shows a message instead of acting.
		Dialog message = TestProgram.awaitDialog("No Atoms to Symmetrize");
		assertTrue(ShellJobsTest.text(message).contains("Symmetrization is a function on the atoms in the scene."), ShellJobsTest.text(message));
		TestProgram.click(message, "OK");
	}

	@ParameterizedTest
	@ValueSource(strings = { "MMFF94", "MMFF94s" })
	void minimizationShortensAStretchedBondAndUndoes(String forceField) {
		openAndSelectAll("ammonium-uncharged.mol");
		RenderableAtom hydrogen = TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().get(1));
		RenderableAtom nitrogen = ActionsEditTest.atom("N");
		// Scales the hydrogen's coordinates by two about the origin, moving it away from where the
		// file put it.
		TestProgram.onEdt(() -> hydrogen.getPosition().scale(2));
		float stretched = TestProgram.onEdt(() -> hydrogen.getPosition().distance(nitrogen.getPosition()));
		TestProgram.choose("Molecule", "Optimize", forceField + " Minimization");
		float minimized = TestProgram.onEdt(() -> hydrogen.getPosition().distance(nitrogen.getPosition()));
		// Minimization brings the N–H distance below 1.2.
		assertTrue(minimized < 1.2f, "N-H " + minimized);
		assertTrue(ActionsEditTest.undoText().contains("(" + forceField + ")"), ActionsEditTest.undoText());
		ActionsEditTest.undo();
		// Undo returns the hydrogen to the stretched distance, within 1e-4.
		assertEquals(stretched, TestProgram.onEdt(() -> hydrogen.getPosition().distance(nitrogen.getPosition())), 1e-4f);
	}

	@Test
	void optimizeToolbarButtonMinimizesWithUff() {
		openAndSelectAll("ammonium-uncharged.mol");
		RenderableAtom hydrogen = TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().get(1));
		RenderableAtom nitrogen = ActionsEditTest.atom("N");
		TestProgram.onEdt(() -> hydrogen.getPosition().scale(2));
		// The toolbar button is found by its type, OptimizeAction, with no label, and is clicked
		// with no press delay. Its undo text names UFF.
		TestProgram.onEdt(() -> TestProgram.find(this.workspace.getWindow().getFrame(), OptimizeAction.class, null).doClick(0));
		assertTrue(TestProgram.onEdt(() -> hydrogen.getPosition().distance(nitrogen.getPosition())) < 1.2f);
		assertTrue(TestProgram.onEdt(() -> this.workspace.getHistory().getUndoText()).contains("UFF"));
	}

	@Test
	void stereochemistryMenuShowsTheCipLabelAndTheContextMenuForcesTheOtherConfiguration() {
		openAndSelectAll("bromochlorofluoromethane.mol");
		RenderableAtom carbon = ActionsEditTest.atom("C");
		TestProgram.choose("Molecule", "Stereochemistry", "Assign R/S (CIP)");
		assertTrue(TestProgram.onEdt(() -> carbon.isCipShown()));
		// The configuration is read from the atom's "cip_resolver_configuration" property after
		// the R/S assignment.
		String before = TestProgram.onEdt(() -> (String) carbon.getProperties().get("cip_resolver_configuration"));
		TestProgram.choose("Content", "Deselect");
		// The context menu offers forcing the configuration the atom does not have.
		String other = before.equals("R") ? "S" : "R";
		JMenuItem force = contextItem(carbon, "Stereochemistry", "Force " + other);
		TestProgram.onEdt(() -> force.doClick(0));
		String after = TestProgram.onEdt(() -> (String) carbon.getProperties().get("cip_resolver_configuration"));
		assertNotEquals(before, after);
		ActionsEditTest.undo();
		// Labels the molecule again after undo so that the property reflects the restored geometry
		// before it is compared.
		TestProgram.onEdt(() -> new CipLabeler(carbon.getMolecule()).label());
		assertEquals(before, TestProgram.onEdt(() -> (String) carbon.getProperties().get("cip_resolver_configuration")));
	}

	@Test
	void massNumberMenuSetsAnIsotopeAndRemovesIt() {
		TestProgram.open("ethanol-water.mol");
		RenderableAtom carbon = ActionsEditTest.atom("C");
		// Mass Number > 13 in the carbon's context menu sets its isotope to 13.
		JMenuItem thirteen = contextItem(carbon, "Mass Number", "13");
		TestProgram.onEdt(() -> thirteen.doClick(0));
		assertEquals(13, (int) TestProgram.onEdt(() -> carbon.getIsotope()));
		JMenuItem remove = contextItem(carbon, "Mass Number", "Remove Mass Number");
		javax.swing.JMenu menu = (javax.swing.JMenu) contextItem(carbon, "Mass Number");
		// With the isotope at 13, a fresh Mass Number submenu no longer lists 13.
		assertFalse(TestProgram.onEdt(() -> TestProgram.find(menu.getPopupMenu(), JMenuItem.class, "13")) != null, "the atom's own mass number is not offered");
		TestProgram.onEdt(() -> remove.doClick(0));
		// Removing the mass number leaves the isotope at -1.
		assertEquals(-1, (int) TestProgram.onEdt(() -> carbon.getIsotope()));
	}
}
