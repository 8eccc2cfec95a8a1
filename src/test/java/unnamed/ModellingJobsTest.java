/*
 * Drives the Minimizer and Symmetry widgets, the Line Search dialog and Save Atom Types on small
 * 3D molecule files, and calls the equation balancer directly. Energies are checked in two ways.
 * uffEnergy builds a new UFF field over a molecule, which gives the same yardstick whatever the
 * widget has selected. engineEnergy reuses the shared TaskRunner.engine that the widget's choices
 * configure. The minimizer helper opens a file, selects all and shows the widget, and an AfterAll
 * hook puts the widget's three choices back. Undo is used to show that coordinate changes are
 * recorded and can be reversed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSlider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The modelling jobs of the Molecule menu and the widgets: the Minimizer widget (force fields, optimisers, line
 * searches, embedding, energy plot, options), the Line Search dialog, Save Atom Types (atom types and partial
 * charges), the Symmetry widget (point group) and the equation balancer.
 */
class ModellingJobsTest {

	/**
	 * The steps run in order: allocate, copy the current coordinates into the field, then
	 * evaluate. The energy returned is for the coordinates at the time of the call.
	 */
	private static double uffEnergy(MoleculeRenderable molecule) {
		UffForceField field = new UffForceField(molecule);
		field.allocate();
		field.storeCoordinates(false);
		field.evaluate(true, false, true);
		return field.getEnergy();
	}

	/** Opens the file, selects all and shows the Minimizer widget. */
	private static MinimizerWidget minimizer(String file) {
		Workspace workspace = TestProgram.start();
		TestProgram.open(file);
		return TestProgram.onEdt(() -> {
			new SelectAllAction(workspace).perform();
			MinimizerWidget widget = workspace.getWidgetManager().getSequencePanel();
			widget.showWidget();
			return widget;
		});
	}

	/**
	 * Points the shared engine at the scene's first molecule before evaluating, so the value
	 * reflects whichever force field the widget's box has set.
	 */
	private static double engineEnergy(Workspace workspace) {
		return TestProgram.onEdt(() -> {
			ForceField field = TaskRunner.engine;
			field.setMolecule(workspace.getModel().getMolecules().get(0));
			field.allocate();
			field.storeCoordinates(false);
			field.evaluate(true, false, true);
			return field.getEnergy();
		});
	}

	@AfterAll
	static void restoreTheMinimizerSettings() {
		Workspace workspace = TestProgram.start();
		MinimizerWidget widget = TestProgram.onEdt(() -> workspace.getWidgetManager().getSequencePanel());
		TestProgram.onEdt(() -> {
			widget.forceFieldBox.setSelectedItem("UFF (Universal Force Field)");
			widget.optimizationBox.setSelectedItem("Conjugate Gradients");
			widget.lineSearchBox.setSelectedItem("Newton");
			widget.hideWidget();
		});
	}

	@ParameterizedTest
	@CsvSource({ "UFF (Universal Force Field), Conjugate Gradients, Newton",
			"GAFF (General Amber Force Field), Steepest Descent, Coarse",
			"MMFF94 (Merck Molecular Force Field), BFGS, More-Thuente",
			"VSEPR (Valence Shell Electron Pair Repulsion), FIRE, Fine" })
	void autoOptimizeLowersTheEnergyOfAStrainedMoleculeAndUndoRestoresIt(String field, String optimizer, String lineSearch) {
		Workspace workspace = TestProgram.start();
		MinimizerWidget widget = minimizer("ethanol-strained3d.mol");
		double strained = TestProgram.onEdt(() -> uffEnergy(workspace.getModel().getMolecules().get(0)));
		TestProgram.onEdt(() -> {
			widget.forceFieldBox.setSelectedItem(field);
			widget.optimizationBox.setSelectedItem(optimizer);
			widget.lineSearchBox.setSelectedItem(lineSearch);
			// Clearing the plot first means the point count checked after the run comes only from
			// this run.
			widget.graphData.getPoints().clear();
		});
		double before = engineEnergy(workspace);
		// The engine's name is the first word of the label, so "MMFF94 (Merck Molecular Force
		// Field)" gives MMFF94.
		assertEquals(field.substring(0, field.indexOf(' ')), TaskRunner.engine.getName());

		TestProgram.click(widget, "On");
		// The run counts as successful once the energy falls below 80 percent of the start; from
		// 150 that means below 120.
		TestProgram.await("the minimizer to lower the energy", () -> TaskRunner.engine.getEnergy() < 0.8 * before);
		TestProgram.click(widget, "Off");
		TestProgram.await("the minimizer to stop", () -> !TaskRunner.isRunning());
		assertTrue(engineEnergy(workspace) < 0.8 * before, field + " energy was " + before);
		assertTrue(widget.graphData.getPoints().size() > 2, "the energy plot follows the run");
		// The minimizer run is one undo step, named for turning the widget on, so a single undo
		// reverts it.
		assertEquals("Turned on the Minimizer Widget", TestProgram.onEdt(() -> workspace.getHistory().getUndoStack().peek().toString()));
		if (field.startsWith("UFF")) {
			// Only with UFF can the result be compared with uffEnergy's absolute values: above 100
			// when strained, below 5 after the run.
			assertTrue(strained > 100 && TestProgram.onEdt(() -> uffEnergy(workspace.getModel().getMolecules().get(0))) < 5);
		}

		ActionsEditTest.undo();
		// Undo must restore the strained coordinates, so the fresh UFF energy matches the start to
		// within 1e-3.
		assertEquals(strained, TestProgram.onEdt(() -> uffEnergy(workspace.getModel().getMolecules().get(0))), 1e-3);
	}

	@Test
	void embeddingGivesTheCoordinatesOfTheDistanceBounds() {
		Workspace workspace = TestProgram.start();
		MinimizerWidget widget = minimizer("methane3d.mol");
		AbstractButton embed = TestProgram.onEdt(() -> {
			for (AbstractButton button : components(widget, AbstractButton.class)) {
				// The embedding button is picked out by its tooltip from among all the buttons in
				// the widget.
				if ("Distance Geometry Embedding".equals(button.getToolTipText())) {
					return button;
				}
			}
			return null;
		});
		assertNotNull(embed);
		TestProgram.onEdt(() -> embed.doClick());

		// one bond is 2 units, two bonds at 120 degrees sqrt(12): a regular tetrahedron fits both best
		MoleculeRenderable methane = TestProgram.onEdt(() -> workspace.getModel().getMolecules().get(0));
		List<RenderableAtom> hydrogens = new ArrayList<>(methane.getAtoms());
		RenderableAtom carbon = hydrogens.stream().filter(atom -> "C".equals(atom.getElement())).findFirst().get();
		hydrogens.remove(carbon);
		float bond = carbon.getPosition().distance(hydrogens.get(0).getPosition());
		assertEquals(2.1, bond, 0.15);
		for (int i = 0; i < 4; i++) {
			assertEquals(bond, carbon.getPosition().distance(hydrogens.get(i).getPosition()), 1e-3);
			for (int j = i + 1; j < 4; j++) {
				// In a regular tetrahedron the H-H distance is sqrt(8/3), about 1.633, times the
				// C-H bond; with a bond of 2.1 that is about 3.43.
				assertEquals(Math.sqrt(8 / 3.0), hydrogens.get(i).getPosition().distance(hydrogens.get(j).getPosition()) / bond, 1e-3);
			}
		}
		ActionsEditTest.undo();
		// The same atom objects are measured after undo, which must move them back to the file's
		// bond length of 1.09.
		assertEquals(1.09, carbon.getPosition().distance(hydrogens.get(0).getPosition()), 1e-3);
	}

	@Test
	void widgetOptionsStoreTheStepsAndShowTheAtomTypes() {
		Workspace workspace = TestProgram.start();
		MinimizerWidget widget = minimizer("ethanol-strained3d.mol");
		TestProgram.onEdt(() -> widget.stepsPerFrame.setValue(6));
		// Setting the steps-per-frame control writes straight through to the stored setting; the
		// control is then set back to 4.
		assertEquals(6, MinimizerSymmetrySettings.animationSteps.value);
		TestProgram.onEdt(() -> widget.stepsPerFrame.setValue(4));

		TestProgram.onEdt(() -> {
			widget.forceFieldBox.setSelectedItem("UFF (Universal Force Field)");
			widget.showAtomTyping.doClick();
			workspace.getWindow().getCanvas().display();
		});
		List<String> types = new ArrayList<>();
		// The cast holds because UFF was selected just above. The engine's atom types are read
		// after the canvas has been redrawn.
		for (HybridizationInfo type : ((UffForceField) TaskRunner.engine).getAtomTypes()) {
			types.add(type.getLabel());
		}
		types.sort(null);
		assertEquals(List.of("C_3", "C_3", "H_", "H_", "H_", "H_", "H_", "H_", "O_3"), types);
		// A second click turns atom typing off again.
		TestProgram.onEdt(() -> widget.showAtomTyping.doClick());
	}

	@Test
	void theEnergyPlotPopupClearsThePlot() {
		MinimizerWidget widget = minimizer("ethanol-strained3d.mol");
		EnergyPlotPanel plot = TestProgram.onEdt(() -> TestProgram.find(widget, EnergyPlotPanel.class, null));
		TestProgram.onEdt(() -> {
			// The extra point makes the effect of Clear visible.
			widget.graphData.getPoints().add(new javax.vecmath.Point2f(2, 5));
			// A right-button press at 20,20 inside the plot, with the popup-trigger flag set,
			// opens the plot's context menu.
			plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true,
					MouseEvent.BUTTON3));
		});
		JMenuItem clear = TestProgram.onEdt(() -> {
			for (Window window : Window.getWindows()) {
				// Every window is searched and the item must be showing, since a Swing popup can
				// be placed in a window of its own.
				JMenuItem item = TestProgram.find(window, JMenuItem.class, "Clear");
				if (item != null && item.isShowing()) {
					return item;
				}
			}
			return null;
		});
		assertNotNull(clear, "the plot's popup menu shows");
		TestProgram.onEdt(() -> clear.doClick());
		// Clear leaves the two points (0,0) and (1,0), not an empty list.
		assertEquals(List.of(new javax.vecmath.Point2f(0, 0), new javax.vecmath.Point2f(1, 0)), widget.graphData.getPoints());
	}

	@Test
	void lineSearchShowsTheEnergyAlongTheGradientAndWarnsWithoutSelection() {
		Workspace workspace = TestProgram.start();
		TestProgram.open("ethanol-strained3d.mol");
		// With nothing selected, the action answers with the No Molecule Selected dialog instead
		// of the Line Search dialog.
		TestProgram.onEdt(() -> workspace.getSelection().clear());
		TestProgram.later(() -> new LineSearchAction(workspace).perform());
		TestProgram.click(TestProgram.awaitDialog("No Molecule Selected"), "OK");

		double strained = TestProgram.onEdt(() -> uffEnergy(workspace.getModel().getMolecules().get(0)));
		TestProgram.onEdt(() -> new SelectAllAction(workspace).perform());
		TestProgram.later(() -> new LineSearchAction(workspace).perform());
		Dialog dialog = TestProgram.awaitDialog("Line Search");
		JSlider slider = TestProgram.onEdt(() -> TestProgram.find(dialog, JSlider.class, null));
		List<JLabel> labels = TestProgram.onEdt(() -> components(dialog, JLabel.class));
		// The energy label is the last JLabel in the depth-first order that components returns.
		JLabel energy = labels.get(labels.size() - 1);
		assertEquals(strained, Double.parseDouble(TestProgram.onEdt(energy::getText)), 1e-6);
		// The slider moves to the middle of its range, for example 50 for a range of 0 to 100.
		TestProgram.onEdt(() -> slider.setValue((slider.getMinimum() + slider.getMaximum()) / 2));
		double stepped = Double.parseDouble(TestProgram.onEdt(energy::getText));
		assertTrue(stepped < strained - 1, "a step down the gradient lowers the energy: " + stepped);
		// The shown energy matches a fresh UFF evaluation, so moving the slider changes the
		// molecule's coordinates and not only the label.
		assertEquals(stepped, TestProgram.onEdt(() -> uffEnergy(workspace.getModel().getMolecules().get(0))), 1e-3);
		TestProgram.onEdt(() -> {
			slider.setValue(slider.getMinimum());
			dialog.dispose();
		});
	}

	@Test
	void saveAtomTypesWritesTypesAndChargesNextToTheChosenFile() throws Exception {
		Workspace workspace = TestProgram.start();
		TestProgram.open("ethanol-strained3d.mol");
		TestProgram.onEdt(() -> new SelectAllAction(workspace).perform());
		Path folder = Files.createTempDirectory("types");
		TestProgram.choose("Molecule", "Save Atom Types...");
		TestProgram.chooseFile("Save", folder.resolve("ethanol.mol"), null);
		// The types file is named from the chosen file: ethanol.mol gives ethanol.cwc.js in the
		// same folder.
		Path written = folder.resolve("ethanol.cwc.js");
		TestProgram.await("the types file", () -> Files.exists(written) && Files.size(written) > 0);

		String json = Files.readString(written);
		for (String type : new String[] { "\"p_UFF\":\"O_3\"", "\"p_GAFF\":\"oh\"", "\"p_GAFF\":\"ho\"", "\"p_MMFF94\":\"OR\"", "\"p_MMFF94\":\"HOR\"" }) {
			assertTrue(json.contains(type), type);
		}
		// the types are removed again, the charges stay: Gasteiger's keep the molecule neutral, most negative on O
		for (String charge : new String[] { "qgasteiger", "qeq", "qtpie" }) {
			double sum = 0;
			for (RenderableAtom atom : workspace.getModel().getMolecules().get(0).getAtoms()) {
				// The UFF type property must be gone from every atom once the file has been
				// written.
				assertNull(atom.getProperties().get("UFF"));
				sum += Double.parseDouble((String) atom.getProperties().get(charge));
				if ("O".equals(atom.getElement()) && "qgasteiger".equals(charge)) {
					assertEquals(-0.39, Double.parseDouble((String) atom.getProperties().get(charge)), 0.02);
				}
			}
			// For a neutral molecule, the charges of each kind must sum to zero within 1e-3.
			assertEquals(0, sum, 1e-3, charge);
		}
	}

	@Test
	void theSymmetryWidgetFindsTdForMethaneAndShowsItsElements() {
		Workspace workspace = TestProgram.start();
		TestProgram.open("methane3d.mol");
		SymmetryPanel panel = TestProgram.onEdt(() -> {
			workspace.getSelection().clear();
			SymmetryPanel widget = workspace.getWidgetManager().getHistoryPanel();
			widget.showWidget();
			workspace.updateStructure();
			return widget;
		});
		assertEquals("<html>T<sub>d</sub></html>", panel.pointGroupLabel.getText());
		assertEquals("24", panel.orderLabel.getText());
		assertTrue(panel.vibrationalLabel.getText().contains("1<i>A<sub>1</sub></i>+1<i>E</i>+2<i>T<sub>2</sub></i>"), panel.vibrationalLabel.getText());

		List<JCheckBox> boxes = TestProgram.onEdt(() -> components(panel, JCheckBox.class));
		assertEquals(24, boxes.size(), "identity, 8 C3, 3 C2, 6 S4 and 6 mirror planes");
		TestProgram.onEdt(() -> boxes.forEach(box -> {
			// Only enabled boxes are clicked, and a second pass clicks the same ones again.
			if (box.isEnabled()) {
				box.doClick();
			}
		}));
		ArrayList shown = panel.getSymmetryResult().getComponents();
		// 23 elements are shown, one fewer than the 24 boxes.
		assertEquals(23, shown.size());
		assertTrue(shown.stream().anyMatch(RotoReflection.class::isInstance) && shown.stream().anyMatch(Rotation.class::isInstance));
		TestProgram.onEdt(() -> boxes.forEach(box -> {
			if (box.isEnabled()) {
				box.doClick();
			}
		}));
		// The second pass turns every shown element off again.
		assertTrue(panel.getSymmetryResult().getComponents().isEmpty());
		TestProgram.onEdt(() -> panel.hideWidget());
	}

	@Test
	void theEquationBalancerBalancesRedoxEquationsAndReportsWhatItCannot() {
		ChemicalEquationBalancer balancer = new ChemicalEquationBalancer();
		// The first row holds the reactants' coefficients and the second the products': 1 C3H8 + 5
		// O2 = 3 CO2 + 4 H2O.
		assertArrayEquals(new int[][] { { 1, 5 }, { 3, 4 } }, balancer.balanceEquation("C3H8 + O2 = CO2 + H2O"));
		assertArrayEquals(new int[][] { { 1, 5, 8 }, { 1, 5, 4 } }, balancer.balanceEquation("MnO4- + Fe+2 + H+ = Mn+2 + Fe+3 + H2O"));
		// The shorter side is padded with 0. Here the products have two species, so their row ends
		// in 0, and the electron e is a reactant with coefficient 6.
		assertArrayEquals(new int[][] { { 1, 14, 6 }, { 2, 7, 0 } }, balancer.balanceEquation("Cr2O7-2 + H+ + e = Cr+3 + H2O"));
		assertArrayEquals(new int[][] { { 1, 0 }, { 1, 5 } }, balancer.balanceEquation("CuSO4*5H2O = CuSO4 + H2O"));
		assertArrayEquals(new int[][] { { 1, 0 }, { 1, 1 } }, balancer.balanceEquation("CuSO4*H2O = CuSO4 + H2O"));

		// Text without an equals sign gives null.
		assertNull(new ChemicalEquationBalancer().balanceEquation("H2 + O2"));
		ChemicalEquationBalancer missing = new ChemicalEquationBalancer();
		assertNull(missing.balanceEquation("H2 + O2 = H2O2 + N2"));
		assertTrue(missing.getErrorMessage().startsWith("The same elements must be on both sides"), missing.getErrorMessage());
		ChemicalEquationBalancer wrongSide = new ChemicalEquationBalancer();
		// Negative coefficients are still returned, together with an error message about them.
		assertArrayEquals(new int[][] { { -1, 0 }, { -2, 1 } }, wrongSide.balanceEquation("H2O2 = H2O + H2"));
		assertTrue(wrongSide.getErrorMessage().startsWith("Coefficients of negative value"), wrongSide.getErrorMessage());
	}

	/**
	 * Collects matching components depth first, each child before its own children, in
	 * getComponents order.
	 */
	private static <T extends Component> List<T> components(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(components((Container) child, type));
			}
		}
		return found;
	}
}
