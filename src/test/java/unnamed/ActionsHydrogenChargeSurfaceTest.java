/*
 * Exercises Molecule menu commands and atom and surface context menu items on ethanol, a Kekulé
 * benzene and a pair of ethanol molecules, with each test opening its own file. Every command is
 * checked for its effect on atoms, bonds, charges or surfaces and then undone. The cancelled
 * charge edit is the exception: it must instead leave the undo text unchanged. Dialog tests fill
 * fields through ActionsContentTest.type so live updates fire, and they wait for the dialog to
 * close or the change to appear before asserting.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Molecule > Add/Remove Hydrogens, Edit Atom Charges (Accept, Cancel, Clear All), Build Surface, Define Surface Color
 * Function, Delocalize, Align, Stereochemistry > Hide All; the context menu's Implicit Hydrogens and Apply Volumetric
 * Data Coloring.
 */
class ActionsHydrogenChargeSurfaceTest {

	private final Workspace workspace = TestProgram.fresh();

	@AfterEach
	void closeScene() {
		TestProgram.closeScene();
		// The toolbars are reset too, since the surface test leaves an IsosurfaceTool active.
		TestProgram.onEdt(() -> this.workspace.getToolBars().resetToolBar());
	}

	private List<DecimalField> openChargesOfAllAtoms() {
		TestProgram.choose("Molecule", "Edit Atom Charges", "All...");
		Dialog dialog = TestProgram.awaitDialog("Edit Atom Properties");
		// The dialog holds one DecimalField per atom, in atom order.
		return TestProgram.onEdt(() -> TestProgram.findAll(dialog, DecimalField.class));
	}

	private float charge(int atom) {
		return TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().get(atom).getCharge());
	}

	@Test
	void hydrogensOfAllAreRemovedThenThoseOfTheSelectionAddedAndSelected() {
		TestProgram.open("ethanol3d.mol");
		// Removing all of ethanol's hydrogens removes 6 and leaves 3 heavy atoms.
		TestProgram.choose("Molecule", "Add/Remove Hydrogens", "All");
		assertEquals(3, ActionsEditTest.atomCount());
		assertTrue(ActionsEditTest.undoText().contains("Removed 6 hydrogens"), ActionsEditTest.undoText());
		RenderableAtom oxygen = ActionsEditTest.atom("O");
		ActionsEditTest.select(List.of(oxygen));
		// Only the selected oxygen gets a hydrogen back: 4 atoms. The new hydrogen follows the
		// oxygen in the selection, at an O-H distance between 0.8 and 1.2.
		TestProgram.choose("Molecule", "Add/Remove Hydrogens", "From Selection");
		TestProgram.onEdt(() -> {
			assertEquals(4, this.workspace.getModel().getAtoms().size());
			assertEquals(2, this.workspace.getSelection().getAtoms().size(), "the added hydrogen joins the selection");
			RenderableAtom hydrogen = this.workspace.getSelection().getAtoms().get(1);
			assertEquals("H", hydrogen.getElement());
			float distance = hydrogen.getPosition().distance(oxygen.getPosition());
			assertTrue(distance > 0.8f && distance < 1.2f, "O-H " + distance);
		});
		ActionsEditTest.undo();
		// Two undos reverse the addition and the removal, giving back 9 atoms.
		ActionsEditTest.undo();
		assertEquals(9, ActionsEditTest.atomCount());
	}

	@Test
	void editAtomChargesAcceptRecordsTheTypedChargeAsOneEdit() {
		TestProgram.open("ethanol3d.mol");
		List<DecimalField> fields = this.openChargesOfAllAtoms();
		assertEquals(9, fields.size());
		ActionsContentTest.type(fields.get(0), "0.5");
		// The first field changes the first atom's charge before Accept. Accept records one edit
		// naming all 9 atoms, and undo restores 0.
		assertEquals(0.5f, this.charge(0), "the charge changes while typing");
		TestProgram.click(SwingUtilities.getWindowAncestor(fields.get(0)), "Accept");
		TestProgram.await("the dialog closed", () -> !fields.get(0).isShowing());
		assertTrue(ActionsEditTest.undoText().contains("Changed the charges of 9 atoms"), ActionsEditTest.undoText());
		ActionsEditTest.undo();
		assertEquals(0f, this.charge(0));
	}

	@Test
	void editAtomChargesCancelPutsTheTypedChargeBackAndRecordsNothing() {
		TestProgram.open("ethanol3d.mol");
		// The undo text is kept beforehand to show that Cancel adds no edit.
		String before = ActionsEditTest.undoText();
		List<DecimalField> fields = this.openChargesOfAllAtoms();
		ActionsContentTest.type(fields.get(0), "0.5");
		TestProgram.click(SwingUtilities.getWindowAncestor(fields.get(0)), "Cancel");
		TestProgram.await("the dialog closed", () -> !fields.get(0).isShowing());
		assertEquals(0f, this.charge(0));
		assertEquals(before, ActionsEditTest.undoText());
	}

	@Test
	void editAtomChargesClearAllZeroesEveryChargeAndField() {
		TestProgram.open("ethanol3d.mol");
		// Atom 1 gets charge 1 first, so Clear All has a nonzero value to zero and undo has one to
		// restore.
		TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().get(1).setCharge(1f));
		List<DecimalField> fields = this.openChargesOfAllAtoms();
		TestProgram.click(SwingUtilities.getWindowAncestor(fields.get(0)), "Clear All");
		// Clear All zeroes the fields and the atoms' charges together; after Accept, a single undo
		// returns atom 1 to charge 1.
		TestProgram.await("the fields are cleared", () -> fields.get(1).getNumber().floatValue() == 0f);
		assertEquals(0f, this.charge(1));
		TestProgram.click(SwingUtilities.getWindowAncestor(fields.get(0)), "Accept");
		TestProgram.await("the dialog closed", () -> !fields.get(0).isShowing());
		ActionsEditTest.undo();
		assertEquals(1f, this.charge(1));
	}

	@Test
	void buildSurfaceThenDefineItsColorFunctionThenPickVolumetricDataForIt() {
		TestProgram.open("ethanol3d.mol");
		TestProgram.choose("Content", "Select", "All");
		TestProgram.choose("Molecule", "Build Surface", "van der Waals");
		assertTrue(ActionsEditTest.undoText().contains("Added an atomic surface"), ActionsEditTest.undoText());
		AtomicSurface surface = TestProgram.onEdt(() -> (AtomicSurface) this.workspace.getModel().getSurfaces().get(0));
		// Selecting the surface makes it the target of Define Surface Color Function; its mode is
		// kept for the undo check.
		ActionsEditTest.select(List.of(surface));
		SurfaceMode mode = TestProgram.onEdt(() -> surface.getSelection().getSurfaceMode());
		TestProgram.choose("Molecule", "Define Surface Color Function...");
		Dialog dialog = TestProgram.awaitDialog("Surface Color Function");
		SurfaceMode other = TestProgram.onEdt(() -> {
			JComboBox<?> box = TestProgram.find(dialog, JComboBox.class, null);
			// Index 0 becomes 1 and any other index becomes 0, so the chosen mode differs from the
			// current one.
			box.setSelectedIndex(box.getSelectedIndex() == 0 ? 1 : 0);
			return (SurfaceMode) box.getSelectedItem();
		});
		TestProgram.click(dialog, "Accept");
		TestProgram.await("the function changed", () -> surface.getSelection().getSurfaceMode() == other);
		ActionsEditTest.undo();
		assertEquals(mode, TestProgram.onEdt(() -> surface.getSelection().getSurfaceMode()));
		JMenuItem apply = ActionsMoleculeTest.contextItem(surface, "Apply Volumetric Data Coloring");
		TestProgram.onEdt(() -> apply.doClick(0));
		// The command only makes IsosurfaceTool active; the data itself would be picked by a later
		// double click.
		assertInstanceOf(IsosurfaceTool.class, TestProgram.onEdt(() -> this.workspace.getTools().getActiveTool()), "the next double click picks the data");
	}

	@Test
	void delocalizeTurnsTheKekuleRingIntoResonanceBondsAndUndoes() {
		TestProgram.open("benzene-kekule3d.mol");
		TestProgram.choose("Content", "Select", "All");
		TestProgram.choose("Molecule", "Delocalize");
		assertTrue(ActionsEditTest.undoText().contains("Delocalized 6 bonds"), ActionsEditTest.undoText());
		// All six C-C ring bonds become RESONANCE, and undo brings back the Kekulé ring's 3 double
		// bonds.
		assertEquals(List.of(BondType.RESONANCE, BondType.RESONANCE, BondType.RESONANCE, BondType.RESONANCE, BondType.RESONANCE, BondType.RESONANCE), this.ringBondTypes());
		ActionsEditTest.undo();
		assertEquals(3, this.ringBondTypes().stream().filter(type -> type == BondType.DOUBLE).count());
	}

	private List<BondType> ringBondTypes() {
		return TestProgram.onEdt(() -> {
			List<BondType> ring = new ArrayList<>();
			for (BondRenderable bond : this.workspace.getModel().getBonds()) {
				// Only C-C bonds are kept, in model order; in benzene these are exactly the six
				// ring bonds.
				if (bond.getFirstAtom().getElement().equals("C") && bond.getSecondAtom().getElement().equals("C")) {
					ring.add(bond.getType());
				}
			}
			return ring;
		});
	}

	@Test
	void alignWithOverlapPutsTheSecondMoleculeOnTheFirstAndUndoes() {
		TestProgram.open("ethanol-pair3d.mol");
		TestProgram.choose("Content", "Select", "All");
		TestProgram.choose("Molecule", "Align...");
		Dialog dialog = TestProgram.awaitDialog("Align Molecules");
		// The first checkbox of the Align dialog is ticked before aligning.
		TestProgram.onEdt(() -> TestProgram.findAll(dialog, JCheckBox.class).get(0).setSelected(true));
		TestProgram.click(dialog, "Align");
		TestProgram.await("the dialog closed", () -> !dialog.isShowing());
		TestProgram.onEdt(() -> {
			MoleculeRenderable first = this.workspace.getModel().getMolecules().get(0);
			MoleculeRenderable second = this.workspace.getModel().getMolecules().get(1);
			for (RenderableAtom atom : second.getAtoms()) {
				// Hydrogens are skipped. Each heavy atom of the second molecule must lie within
				// 0.05 of its nearest same-element atom in the first.
				if (!atom.getElement().equals("H")) {
					float nearest = Float.MAX_VALUE;
					for (RenderableAtom other : first.getAtoms()) {
						if (other.getElement().equals(atom.getElement())) {
							nearest = Math.min(nearest, other.getPosition().distance(atom.getPosition()));
						}
					}
					assertTrue(nearest < 0.05f, atom.getElement() + " is " + nearest + " from its match");
				}
			}
		});
		ActionsEditTest.undo();
		// After undo, the second molecule's first atom must be at x = 5.833 within 1e-3.
		assertEquals(5.833f, TestProgram.onEdt(() -> this.workspace.getModel().getMolecules().get(1).getAtoms().get(0).getPosition().x), 1e-3f);
	}

	@Test
	void hideAllTurnsOffTheStereochemistryLabelsOfTheSelection() {
		TestProgram.open("ethanol3d.mol");
		RenderableAtom carbon = ActionsEditTest.atom("C");
		// The label is switched on directly, so Hide All has something to turn off.
		TestProgram.onEdt(() -> carbon.setCipShown(true));
		ActionsEditTest.select(List.of(carbon));
		TestProgram.choose("Molecule", "Stereochemistry", "Hide All");
		assertFalse(TestProgram.onEdt(() -> carbon.isCipShown()));
		ActionsEditTest.undo();
		assertTrue(TestProgram.onEdt(() -> carbon.isCipShown()));
	}

	@Test
	void implicitHydrogensOfTheContextMenuSetTheCountAndTickIt() {
		TestProgram.open("ethanol3d.mol");
		RenderableAtom carbon = ActionsEditTest.atom("C");
		JMenuItem auto = ActionsMoleculeTest.contextItem(carbon, "Implicit Hydrogens", "Auto");
		// Auto is ticked before any choice is made.
		assertTrue(TestProgram.onEdt(auto::isSelected));
		JMenuItem two = ActionsMoleculeTest.contextItem(carbon, "Implicit Hydrogens", "2");
		TestProgram.onEdt(() -> two.doClick(0));
		assertEquals(2, (int) TestProgram.onEdt(() -> carbon.getHydrogenCount()));
		JMenu menu = (JMenu) ActionsMoleculeTest.contextItem(carbon, "Implicit Hydrogens");
		TestProgram.onEdt(() -> {
			for (int i = 0; i < menu.getItemCount(); i++) {
				JMenuItem item = menu.getItem(i);
				// Only the item with text 2 may be ticked, so Auto and every other count must be
				// unticked.
				assertEquals(item.getText().equals("2"), item.isSelected(), item.getText());
			}
		});
		ActionsEditTest.undo();
		// Undo must leave a count other than 2.
		assertNotEquals(2, (int) TestProgram.onEdt(() -> carbon.getHydrogenCount()));
	}
}
