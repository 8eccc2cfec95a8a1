/*
 * Drives the program's preferences and styles windows, and the per-object style dialogs, through
 * the real menus and controls, then checks that each choice reaches the static settings holders
 * (Settings, Settings2.instance, AppOptions). openPage and close bracket most tests: openPage
 * opens a window only when it is not already showing and selects a page by title, and close
 * presses Save or Cancel and waits for the window to hide. editor locates a control from the
 * label/control row layout of a page, and toggle, select and slide act on that control on the
 * event thread. Cancel is expected to put back the values each window started with, while Save
 * writes them to disk, so saving tests restore the defaults and save again. format and formatItem
 * reach a style dialog by right-clicking projected scene points until the context menu belongs to
 * an object of the wanted type.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

import gui.threed.MoleculeCanvas;

/** The preferences and styles windows, their pages and the per-object style dialogs, from the menus. */
class SettingsJobsTest {

	/** Opens Edit > Preferences... or Edit > Styles..., unless open, at the page with this title and returns the page. */
	static SettingsPage openPage(String window, String title) {
		// Runs before the panel's static instance is read, so the showing check below is made
		// against a started program.
		TestProgram.start();
		// When the window is already showing, the menu is skipped, so one test can visit several
		// pages of a single open window before a single Save or Cancel.
		boolean open = TestProgram.onEdt(() -> (window.equals("Styles") ? StylesPanel.instance : PreferencesPanel.instance).isShowing());
		if (!open) {
			TestProgram.choose("Edit", window + "...");
		}
		// Awaited in both branches, because the dialog reference is needed to search for the page
		// list.
		Dialog dialog = TestProgram.awaitDialog(window);
		return TestProgram.onEdt(() -> {
			// The first JList found is taken as the page list; each of its elements must be a
			// SettingsPage, or the cast below fails.
			JList list = TestProgram.find(dialog, JList.class, null);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (((SettingsPage) list.getModel().getElementAt(i)).getTitle().equals(title)) {
					// Selecting the index displays the page. The value returned is the list's own
					// element, so the test holds the page object the window shows; when titles
					// repeat, the first match wins.
					list.setSelectedIndex(i);
					return (SettingsPage) list.getSelectedValue();
				}
			}
			throw new AssertionError("no page " + title);
		});
	}

	/** Closes the open preferences or styles window with Save or Cancel and waits until it is hidden. */
	static void close(String window, String button) {
		Dialog dialog = TestProgram.awaitDialog(window);
		// After the click, the visibility of the dialog is polled on the event thread for up to 10
		// seconds. If the window is still showing after that, the test fails at the assertFalse
		// instead of hanging.
		TestProgram.click(dialog, button);
		long end = System.currentTimeMillis() + 10000;
		while (TestProgram.onEdt(dialog::isShowing) && System.currentTimeMillis() < end) {
			Thread.yield();
		}
		assertFalse(TestProgram.onEdt(dialog::isShowing));
	}

	/** @return the component of this type in the row of the page labelled so (the n-th such row) */
	static <T extends Component> T editor(Container page, String label, Class<T> type) {
		return TestProgram.onEdt(() -> {
			// Each page is laid out flat as a label followed by its editor. The loop stops one
			// short of the end so that rows[i + 1] always exists, which means a label in the last
			// position is never matched.
			Component[] rows = page.getComponents();
			for (int i = 0; i < rows.length - 1; i++) {
				if (rows[i] instanceof JLabel && label.equals(((JLabel) rows[i]).getText())) {
					Component next = rows[i + 1];
					// If the neighbour is not itself of the type but is a container, such as a
					// panel grouping several buttons, its first descendant of that type is used.
					// When nothing matches, the scan continues to later rows carrying the same
					// label.
					T found = type.isInstance(next) ? type.cast(next) : next instanceof Container ? TestProgram.find((Container) next, type, null) : null;
					if (found != null) {
						return found;
					}
				}
			}
			throw new AssertionError("no " + type.getSimpleName() + " in row " + label);
		});
	}

	static void toggle(Container page, String label) {
		// doClick(0) presses the button with no delay and goes through its action listeners as a
		// user click would. This works for check boxes and radio buttons alike.
		AbstractButton box = editor(page, label, AbstractButton.class);
		TestProgram.onEdt(() -> box.doClick(0));
	}

	static void select(Container page, String label, Object item) {
		// setSelectedItem fires the combo's listeners. The item must equal a model entry (a label
		// string, or an enum constant for materials); in a non-editable combo, an item absent from
		// the model leaves the selection as it was.
		JComboBox box = editor(page, label, JComboBox.class);
		TestProgram.onEdt(() -> box.setSelectedItem(item));
	}

	static void slide(Container page, String label, int value) {
		// The page maps the slider value to the setting: Scale 20 gives an imageScale of 2f, and
		// Radius 50 gives a sphereRadius of 0.5f.
		JSlider slider = editor(page, label, JSlider.class);
		TestProgram.onEdt(() -> slider.setValue(value));
	}

	@Test
	void appearancePageSwitchesTheThemeAndCancelPutsTheOldThemeBack() {
		SettingsPage page = openPage("Preferences", "Appearance");
		// "Dark" is stored as appearanceMode 1, and the FlatLaf theme switches right away, before
		// any Save.
		select(page, "Light/Dark Mode", "Dark");
		assertEquals(1, Settings.appearanceMode.value);
		assertTrue(TestProgram.onEdt(() -> com.formdev.flatlaf.FlatLaf.isLafDark()));
		JComboBox sizes = editor(page, "Application Font Size", JComboBox.class);
		// The popup is opened and closed after the choice, as a user would, before the applied
		// default font size is checked.
		TestProgram.onEdt(() -> {
			sizes.setSelectedItem(18);
			sizes.setPopupVisible(true);
			sizes.setPopupVisible(false);
		});
		assertEquals(18, Settings.fontSize.value);
		assertEquals(18, TestProgram.onEdt(() -> UIManager.getFont("defaultFont").getSize()));
		close("Preferences", "Cancel");
		// Cancel brings back mode 0, size 13 and the light theme. These are therefore the values
		// the test expects the program to start with.
		assertEquals(0, Settings.appearanceMode.value);
		assertEquals(13, Settings.fontSize.value);
		assertFalse(TestProgram.onEdt(() -> com.formdev.flatlaf.FlatLaf.isLafDark()));
		assertEquals(13, TestProgram.onEdt(() -> UIManager.getFont("defaultFont").getSize()));
	}

	@Test
	void controlsPageSavesItsChoicesToTheFileReadAtStart() throws Exception {
		SettingsPage page = openPage("Preferences", "Controls");
		toggle(page, "Invert Zoom");
		// The rotation choice is a radio button found by its own text rather than by a row label.
		// Clicking "X and Y axis" turns trackballRotation off.
		AbstractButton axes = TestProgram.onEdt(() -> TestProgram.find(page, AbstractButton.class, "X and Y axis"));
		TestProgram.onEdt(() -> axes.doClick(0));
		close("Preferences", "Save");
		assertTrue(AppOptions.transformInvertZoom.value);
		assertFalse(Settings.trackballRotation.value);
		// The in-memory values are overwritten before load(), so the asserts that follow can only
		// pass if Save wrote the choices to the file.
		AppOptions.transformInvertZoom.value = false;
		Settings.trackballRotation.value = true;
		AppOptions.instance.load();
		assertTrue(AppOptions.transformInvertZoom.value);
		assertFalse(Settings.trackballRotation.value);
		// The options file is appoptions.xml in ActionKeys.dataPath, and it must contain the
		// invert-zoom key.
		String file = Files.readString(ActionKeys.dataPath.resolve("appoptions.xml"));
		assertTrue(file.contains("transform_invert_zoom"), file);
		// The defaults are put back and written, so later tests and runs read the original options
		// again.
		AppOptions.transformInvertZoom.value = false;
		Settings.trackballRotation.value = true;
		AppOptions.instance.saveAll();
	}

	@Test
	void functionsPageChoiceRecomputesTheMoleculesAndCancelRestoresIt() {
		SettingsPage page = openPage("Preferences", "Functions");
		// The "Euler Facet" basis is stored as 1 and the "MMFF" model as 1; Cancel below returns
		// them to 0 and 2.
		select(page, "Basis Set", "Euler Facet");
		select(page, "Model", "MMFF");
		assertEquals(1, Settings.ringBasisSet.value);
		assertEquals(1, Settings.aromaticityModel.value);
		close("Preferences", "Cancel");
		assertEquals(0, Settings.ringBasisSet.value);
		assertEquals(2, Settings.aromaticityModel.value);
	}

	@Test
	void stereochemistryPageSetsTheRulesTheDescriptorsUse() {
		SettingsPage page = openPage("Preferences", "Stereochemistry");
		toggle(page, "Consider Small Ring Double Bonds");
		// The "M/P" radio button turns axialChiralityDescriptors off, while the toggle above turns
		// smallRingDoubleBonds on.
		AbstractButton mp = TestProgram.onEdt(() -> TestProgram.find(page, AbstractButton.class, "M/P"));
		TestProgram.onEdt(() -> mp.doClick(0));
		assertTrue(Settings.smallRingDoubleBonds.value);
		assertFalse(Settings.axialChiralityDescriptors.value);
		close("Preferences", "Cancel");
		assertFalse(Settings.smallRingDoubleBonds.value);
	}

	@Test
	void chemicalPageOptionIsWhatTheMolWriterReads() throws Exception {
		SettingsPage page = openPage("Preferences", "Chemical");
		toggle(page, "Output V3000 Extended Connection Table");
		close("Preferences", "Save");
		try {
			StringWriter text = new StringWriter();
			Workspace workspace = TestProgram.start();
			// The export runs on the event thread against the molecules of the running workspace.
			TestProgram.onEdt(() -> {
				// try-with-resources closes the BufferedWriter, which flushes it into the
				// StringWriter before the text is read.
				try (BufferedWriter writer = new BufferedWriter(text)) {
					FileFormat2.MOL.getExporter().write(writer, "ethanol", workspace.getModel().getMolecules(), new ArrayList(), new ExportOptions(), null);
				}
				return null;
			});
			assertTrue(text.toString().contains("V3000"), text.toString());
		} finally {
			// The finally block turns V3000 output off and saves again, even when the assertion
			// fails.
			Settings.molV3000.value = false;
			AppOptions.instance.saveAll();
		}
	}

	@Test
	void imagesPageSetsTheImageExportOptionsAndCancelRestoresThem() {
		SettingsPage page = openPage("Preferences", "Images");
		// A Scale slider value of 20 is stored as imageScale 2f, and "Grayscale" is stored as
		// colorSpace 10; Cancel brings back 1f, 1 and no transparency.
		slide(page, "Scale", 20);
		select(page, "Color Space", "Grayscale");
		toggle(page, "Transparency");
		assertEquals(2f, Settings.imageScale.value);
		assertEquals(10, Settings.colorSpace.value);
		assertTrue(Settings.imageTransparency.value);
		close("Preferences", "Cancel");
		assertEquals(1f, Settings.imageScale.value);
		assertEquals(1, Settings.colorSpace.value);
		assertFalse(Settings.imageTransparency.value);
	}

	@Test
	void modelsPageSetsTheModelFileOptions() {
		SettingsPage page = openPage("Preferences", "Models");
		// The "ASCII" radio button turns modelfileStlBinary off, and the toggle turns
		// modelfileOutputNormals off; both are true again after Cancel.
		AbstractButton ascii = TestProgram.onEdt(() -> TestProgram.find(page, AbstractButton.class, "ASCII"));
		TestProgram.onEdt(() -> ascii.doClick(0));
		toggle(page, "Output Normals");
		assertFalse(AppOptions.modelfileStlBinary.value);
		assertFalse(AppOptions.modelfileOutputNormals.value);
		close("Preferences", "Cancel");
		assertTrue(AppOptions.modelfileStlBinary.value);
		assertTrue(AppOptions.modelfileOutputNormals.value);
	}

	@Test
	void clipboardPageChoicesAreTheFlavorsThatCopyOffersAndTheTrialKeepsChemicalTypesOff() throws Exception {
		SettingsPage page = openPage("Preferences", "Clipboard");
		toggle(page, "JPG");
		// The SMILES toggle is attempted, but the setting stays off and its box is disabled, so
		// only the JPG choice changes anything.
		toggle(page, "Daylight SMILES");
		close("Preferences", "Save");
		try {
			assertTrue(Settings.copyJpg.value);
			assertFalse(Settings.copySmiles.value, "the trial places no chemical data on the clipboard");
			// The page object stays usable after its window closes, so its disabled check box can
			// still be read.
			JCheckBox smiles = editor(page, "Daylight SMILES", JCheckBox.class);
			assertFalse(TestProgram.onEdt(smiles::isEnabled));
			TestProgram.choose("Edit", "Copy");
			// This empty task on the event thread returns only after the events queued before it,
			// so the copy has finished before the clipboard is read.
			TestProgram.onEdt(() -> {
			});
			// The copy offers the JPG flavor chosen here and PNG, but not GIF.
			List<DataFlavor> flavors = TestProgram.onEdt(() -> List.of(Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null).getTransferDataFlavors()));
			assertTrue(flavors.contains(ClipboardFlavors.JPG), flavors.toString());
			assertTrue(flavors.contains(ClipboardFlavors.PNG), flavors.toString());
			assertFalse(flavors.contains(ClipboardFlavors.GIF), flavors.toString());
		} finally {
			// Only JPG is reset, since the SMILES setting never changed.
			Settings.copyJpg.value = false;
			AppOptions.instance.saveAll();
		}
	}

	@Test
	void printingPageSetsWhatThePrinterReads() {
		SettingsPage page = openPage("Preferences", "Printing");
		toggle(page, "Include Background");
		// The "Scene" radio button turns printerFit off, and the toggle turns
		// printerIncludeBackground off.
		AbstractButton scene = TestProgram.onEdt(() -> TestProgram.find(page, AbstractButton.class, "Scene"));
		TestProgram.onEdt(() -> scene.doClick(0));
		assertFalse(AppOptions.printerIncludeBackground.value);
		assertFalse(AppOptions.printerFit.value);
		close("Preferences", "Cancel");
		assertTrue(AppOptions.printerIncludeBackground.value);
	}

	@Test
	void saveSettingsPageExcludesFormatsFromTheSaveChooser() throws Exception {
		SettingsPage page = openPage("Preferences", "Save Settings");
		JButton edit = editor(page, "Format Excludes List", JButton.class);
		// The click is queued with later rather than run through onEdt, so the test thread does
		// not wait on the dialog the button opens.
		TestProgram.later(edit::doClick);
		Dialog list = TestProgram.awaitDialog("Format Excludes List");
		JCheckBox xyz = TestProgram.onEdt(() -> TestProgram.find(list, JCheckBox.class, "XYZ"));
		TestProgram.onEdt(() -> xyz.setSelected(true));
		TestProgram.click(list, "Accept");
		// Flushes the event queue so the Accept has stored "XYZ" in formatExcludes before the
		// check.
		TestProgram.onEdt(() -> {
		});
		assertEquals("XYZ", Settings.formatExcludes.value);
		close("Preferences", "Save");
		try {
			TestProgram.choose("File", "Save As...");
			// The Save As chooser lists the formats still allowed. Cancelling it before the
			// asserts leaves no chooser open, even when an assertion fails.
			Dialog chooser = TestProgram.awaitDialog("Save");
			JFileChooser files = TestProgram.onEdt(() -> TestProgram.find(chooser, JFileChooser.class, null));
			List<String> filters = TestProgram.onEdt(() -> Stream.of(files.getChoosableFileFilters()).map(f -> f.getDescription()).toList());
			TestProgram.onEdt(files::cancelSelection);
			assertTrue(filters.contains("MDL MOLFile"), filters.toString());
			assertFalse(filters.contains("XYZ"), filters.toString());
		} finally {
			// An empty excludes string is restored and saved, which brings XYZ back to the chooser
			// on later runs.
			Settings.formatExcludes.value = "";
			AppOptions.instance.saveAll();
		}
	}

	@Test
	void scenePageProjectionIsTheOneTheViewMenuShowsAndCancelRestoresIt() {
		SettingsPage page = openPage("Styles", "Scene");
		select(page, "Projection", "Orthographic");
		select(page, "Axes", "Corner");
		toggle(page, "Bold");
		assertEquals(1, Settings2.instance.projectionType.value);
		assertTrue(Settings2.instance.fontBold.value);
		// The View menu's Orthographic item reflects the new projectionType 1 before any Save.
		// clearSelectedPath then closes the menu that showMenu left open.
		assertTrue(TestProgram.showMenu("View", "Projection", "Orthographic").isSelected());
		TestProgram.onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		close("Styles", "Cancel");
		assertEquals(0, Settings2.instance.projectionType.value);
		// Cancel restores projection 0, axes mode -1 and non-bold text, dropping the "Corner" axes
		// choice as well.
		assertEquals(-1, Settings2.instance.axesMode.value);
		assertFalse(Settings2.instance.fontBold.value);
	}

	@Test
	void atomsAndBondsPagesStoreTheStyleAndSaveWritesIt() throws Exception {
		SettingsPage atoms = openPage("Styles", "Atoms");
		select(atoms, "Radius Convention", "Constant");
		slide(atoms, "Sphere Resolution", 40);
		close("Styles", "Save");
		SettingsPage bonds = openPage("Styles", "Bonds");
		// The Atoms page object, reread after the window was closed and reopened, still shows
		// "Constant", so the page keeps the stored style.
		JComboBox radius = editor(atoms, "Radius Convention", JComboBox.class);
		assertEquals("Constant", TestProgram.onEdt(radius::getSelectedItem));
		toggle(bonds, "Show Bond Orders");
		slide(bonds, "Cylinder Resolution", 20);
		close("Styles", "Save");
		try {
			assertEquals(2, Settings2.instance.atomRadiusMode.value);
			assertEquals(40, Settings2.instance.sphereDetail.value);
			assertFalse(Settings2.instance.showBondOrders.value);
			assertEquals(20, Settings2.instance.cylinderDetail.value);
			// A fresh Settings2 that loads from disk must see radius mode 2 ("Constant") and bond
			// orders off, which proves that Save wrote them.
			Settings2 read = new Settings2();
			read.load();
			assertEquals(2, read.atomRadiusMode.value);
			assertFalse(read.showBondOrders.value);
		} finally {
			// The finally block restores the defaults (radius mode 1, detail 30, bond orders
			// shown), then calls saveAll and save so the file holds them again.
			Settings2.instance.atomRadiusMode.value = 1;
			Settings2.instance.sphereDetail.value = 30;
			Settings2.instance.showBondOrders.value = true;
			Settings2.instance.cylinderDetail.value = 30;
			Settings2.instance.saveAll();
			Settings2.instance.save();
		}
	}

	@Test
	void ringsElectronsShapesAndSurfacesPagesEditTheSceneStyle() {
		// All four pages are opened in one styles window; each later openPage skips the menu
		// because the window is already showing, so one Cancel reverts every change.
		SettingsPage rings = openPage("Styles", "Rings");
		select(rings, "Use Circles for Aromatics", "Never");
		SettingsPage electrons = openPage("Styles", "Electrons");
		slide(electrons, "Distance from Atom", 150);
		SettingsPage shapes = openPage("Styles", "Shapes");
		toggle(shapes, "Render Shapes");
		SettingsPage surfaces = openPage("Styles", "Surfaces");
		select(surfaces, "Type", "Mesh");
		slide(surfaces, "Smoothing Passes", 3);
		// "Never" is stored as aromaticDisplay 0, and "Mesh" as surfaceType 1.
		assertEquals(0, Settings2.instance.aromaticDisplay.value);
		assertFalse(Settings2.instance.renderShapes.value);
		assertEquals(1, Settings2.instance.surfaceType.value);
		close("Styles", "Cancel");
		assertEquals(1, Settings2.instance.aromaticDisplay.value);
		assertTrue(Settings2.instance.renderShapes.value);
	}

	@Test
	void forwardPageShadingModelMaterialAndTextureReachTheRenderer() {
		SettingsPage page = openPage("Styles", "Forward");
		select(page, "Pick a model", "Cook-Torrance");
		// Choosing a material sets several properties at once: roughness 0.1, metalness 1 and
		// shininess 300 for POLISHED_METAL. "Wood" sets volumeTexture 6.
		select(page, "Standard Material", Material.POLISHED_METAL);
		select(page, "Type", "Wood");
		assertEquals(6, Settings2.instance.shadingModel.value);
		assertEquals(0.1f, Settings2.instance.bondRoughness.value);
		assertEquals(1f, Settings2.instance.surfaceMetalness.value);
		assertEquals(300, Settings2.instance.atomShininess.value);
		assertEquals(6, Settings2.instance.volumeTexture.value);
		MoleculeCanvas canvas = TestProgram.start().getWindow().getCanvas();
		// Renders a 120 by 90 image while the changed shading is still in effect.
		BufferedImage image = TestProgram.onEdt(() -> canvas.renderImage(120, 90, true));
		assertEquals(120, image.getWidth());
		close("Styles", "Cancel");
		assertEquals(0, Settings2.instance.volumeTexture.value);
		assertEquals(0.3f, Settings2.instance.atomRoughness.value);
		// After Cancel, the page's own combo shows "Blinn-Phong" again, so Cancel resets the
		// editors as well as the values.
		JComboBox models = editor(page, "Pick a model", JComboBox.class);
		assertEquals(0, Settings2.instance.shadingModel.value);
		assertEquals("Blinn-Phong", TestProgram.onEdt(models::getSelectedItem));
	}

	@Test
	void deferredPageTurnsOnThePostProcessingPipeline() {
		SettingsPage page = openPage("Styles", "Deferred");
		// The enabling check box is not in a labelled row of its own; it sits in the container
		// just before the "Kernel Sample Size" label, hence rows[i - 1].
		AbstractButton enable = TestProgram.onEdt(() -> {
			Component[] rows = page.getComponents();
			for (int i = 0; i < rows.length; i++) {
				if (rows[i] instanceof JLabel && "Kernel Sample Size".equals(((JLabel) rows[i]).getText())) {
					return TestProgram.find((Container) rows[i - 1], AbstractButton.class, null);
				}
			}
			return null;
		});
		TestProgram.onEdt(() -> enable.doClick(0));
		assertTrue(Settings2.instance.ambientOcclusion.value);
		MoleculeCanvas canvas = TestProgram.start().getWindow().getCanvas();
		BufferedImage image = TestProgram.onEdt(() -> canvas.renderImage(120, 90, true));
		assertEquals(90, image.getHeight());
		close("Styles", "Cancel");
		assertFalse(Settings2.instance.ambientOcclusion.value);
	}

	@Test
	void conformSceneNamesTheFolderOfExportedStyleSheetsAndAppliesTheSheetExportedThere() throws Exception {
		TestProgram.start();
		TestProgram.choose("Edit", "Conform Scene...");
		// With no exported sheets, Conform Scene shows a message that names the style sheet
		// folder.
		Dialog none = TestProgram.awaitDialog("No ChemDoodle 3D style sheet files found");
		Path folder = Workspace.getStyleSheets().getFolder();
		assertTrue(ShellJobsTest.text(none).contains(folder.toString()));
		TestProgram.click(none, "OK");
		Color background = Settings2.instance.backgroundColor.value;
		// The background is set to blue only for the export and is put back before conforming, so
		// any later blue background can only come from the sheet.
		TestProgram.onEdt(() -> Settings2.instance.backgroundColor.value = Color.BLUE);
		TestProgram.choose("File", "Export Style Sheet...");
		Dialog export = TestProgram.awaitDialog("Export Style Sheet");
		TestProgram.onEdt(() -> TestProgram.find(export, JTextField.class, null).setText("Blue Conform"));
		TestProgram.click(export, "Export");
		// Waits until the export dialog closes, which marks the file as written.
		TestProgram.await("the sheet exported", () -> !export.isShowing());
		TestProgram.onEdt(() -> Settings2.instance.backgroundColor.value = background);
		try {
			TestProgram.choose("Edit", "Conform Scene...");
			Dialog conform = TestProgram.awaitDialog("Conform to Chemical Style Sheet");
			// The newly exported sheet must be the one preselected in the conform dialog.
			assertEquals("Blue Conform", TestProgram.onEdt(() -> TestProgram.find(conform, JComboBox.class, null).getSelectedItem()));
			TestProgram.click(conform, "Ok");
			// Answering "No" to the new style sheet prompt lets the conform go ahead with the
			// chosen sheet.
			TestProgram.click(TestProgram.awaitDialog("New Style Sheet"), "No");
			assertEquals(Color.BLUE, TestProgram.onEdt(() -> Settings2.instance.backgroundColor.value));
			// Undo takes the conform back, so the conform must be an undoable edit.
			ActionsEditTest.undo();
			assertEquals(background, TestProgram.onEdt(() -> Settings2.instance.backgroundColor.value));
		} finally {
			// The finally block deletes the exported file, so the next run again starts with no
			// sheets.
			Files.delete(folder.resolve("Blue Conform.xml"));
		}
	}

	/**
	 * Right-clicks the canvas where the picker finds an object of this type, near the projection of a point of the
	 * scene, and chooses "Format ..." in the context menu: the object's style dialog shows.
	 */
	static Dialog format(Class<? extends Renderable> type, List<Point3f> near, String title) {
		// Polls formatItem for up to 10 seconds, because nothing can be picked until the object is
		// drawn.
		Workspace workspace = TestProgram.start();
		JMenuItem format = null;
		for (long end = System.currentTimeMillis() + 10000; format == null && System.currentTimeMillis() < end;) {
			format = formatItem(workspace, type, near); // none until the object is drawn, e.g. a surface being built
		}
		assertNotNull(format, "no Format item in the context menu of a " + type.getSimpleName());
		// A final copy of the item for the lambda below. The click is queued with later because it
		// opens the dialog.
		JMenuItem item = format;
		TestProgram.later(() -> item.doClick(0));
		return TestProgram.awaitDialog(title);
	}

	private static JMenuItem formatItem(Workspace workspace, Class<? extends Renderable> type, List<Point3f> near) {
		return TestProgram.onEdt(() -> {
			MoleculeCanvas canvas = workspace.getWindow().getCanvas();
			canvas.getTool().stop(); // the spin that opening a file starts: nothing is picked while it runs
			// Each scene point is projected to canvas pixels, and the press is tried at nine
			// offsets around it.
			for (Object projected : canvas.project(new ArrayList(near))) {
				for (int d = 0; d < 9; d++) {
					// Offsets come from d: (d % 3 - 1) * 3 and (d / 3 - 1) * 3, each in {-3, 0,
					// 3}. For example, d = 0 gives (-3, -3), d = 4 the point itself, and d = 8 (3,
					// 3).
					int x = Math.round(((Point2f) projected).x) + (d % 3 - 1) * 3, y = Math.round(((Point2f) projected).y) + (d / 3 - 1) * 3;
					// A right-button press flagged as a popup trigger; the code relies on it
					// setting the current selection, which is checked below.
					canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true,
							MouseEvent.BUTTON3));
					JPopupMenu menu = null;
					// Every window is searched, and the last showing popup found is kept.
					for (Window window : Window.getWindows()) {
						JPopupMenu found = TestProgram.find(window, JPopupMenu.class, null);
						menu = found != null && found.isShowing() ? found : menu;
					}
					if (menu != null) {
						// The menu is hidden before its items are read, so no popup stays open
						// between attempts.
						menu.setVisible(false);
						// An item is returned only when the press selected an object of the wanted
						// type; otherwise the next offset or point is tried, and null means a
						// retry by format.
						if (type.isInstance(workspace.getModel().getSelection().getCurrent())) {
							for (Component item : menu.getComponents()) {
								if (item instanceof JMenuItem && ((JMenuItem) item).getText().startsWith("Format ")) {
									return (JMenuItem) item;
								}
							}
						}
					}
				}
			}
			return null;
		});
	}

	/** @return the positions of the atoms of the scene */
	static List<Point3f> atoms() {
		// The raw double cast lets the model's atom list be read as Atom2 so that the positions
		// can be mapped.
		return TestProgram.onEdt(() -> ((List<Atom2>) (List) TestProgram.start().getModel().getAtoms()).stream().map(Atom2::getPosition).toList());
	}

	@Test
	void atomStyleDialogFromTheContextMenuAppliesOnAcceptWithUndoAndRevertsOnCancel() {
		Workspace workspace = TestProgram.start();
		Dialog dialog = format(RenderableAtom.class, atoms(), "Atom Styles");
		RenderableAtom atom = (RenderableAtom) TestProgram.onEdt(() -> workspace.getModel().getSelection().getCurrent());
		// Inside the style dialog, the options sit in its StyleDialogAction container, which is
		// found and used as the page for toggle.
		toggle((Container) TestProgram.onEdt(() -> TestProgram.find(dialog, StyleDialogAction.class, null)), "Show");
		// The change takes effect as soon as it is toggled, before Accept.
		assertFalse(atom.showAtom.value);
		TestProgram.click(dialog, "Accept");
		TestProgram.onEdt(() -> {
		});
		assertFalse(atom.showAtom.value);
		// Accept records one undo entry, and the undo text is wrapped in html tags.
		assertEquals("<html>Undo Changed Atom styles</html>", TestProgram.onEdt(() -> workspace.getHistory().getUndoText()));
		TestProgram.choose("Edit", "Undo");
		TestProgram.onEdt(() -> {
		});
		assertTrue(atom.showAtom.value);
		Dialog again = format(RenderableAtom.class, atoms(), "Atom Styles");
		toggle((Container) TestProgram.onEdt(() -> TestProgram.find(again, StyleDialogAction.class, null)), "Display Label");
		assertTrue(atom.showLabel.value);
		// Cancel reverts the label toggle that had been previewed on the atom.
		TestProgram.click(again, "Cancel");
		TestProgram.onEdt(() -> {
		});
		assertFalse(atom.showLabel.value);
	}

	/** Accepts the style dialog of the selected object after the toggle of its option, and checks the undo entry. */
	static void toggleAndAccept(Dialog dialog, String option, String undo) {
		toggle((Container) TestProgram.onEdt(() -> TestProgram.find(dialog, StyleDialogAction.class, null)), option);
		TestProgram.click(dialog, "Accept");
		// Flushes the events queued by Accept before the undo text is read.
		TestProgram.onEdt(() -> {
		});
		assertEquals("<html>Undo " + undo + "</html>", TestProgram.onEdt(() -> TestProgram.start().getHistory().getUndoText()));
	}

	@Test
	void bondStyleDialogHidesTheBondUntilUndone() {
		Workspace workspace = TestProgram.start();
		// Bonds are picked at the midpoints of their atoms, away from the atoms themselves. For
		// example, ends at (0, 0, 0) and (1.5, 0, 0) give (0.75, 0, 0).
		List<Point3f> middles = TestProgram.onEdt(() -> ((List<BondRenderable>) (List) workspace.getModel().getBonds()).stream().map(b -> {
			Point3f middle = new Point3f();
			middle.interpolate(b.firstAtom().getPosition(), b.secondAtom().getPosition(), 0.5f);
			return middle;
		}).toList());
		Dialog dialog = format(BondRenderable.class, middles, "Bond Styles");
		BondRenderable bond = (BondRenderable) TestProgram.onEdt(() -> workspace.getModel().getSelection().getCurrent());
		toggleAndAccept(dialog, "Show", "Changed Bond styles");
		assertFalse(bond.enabled.value);
		TestProgram.choose("Edit", "Undo");
		TestProgram.onEdt(() -> {
		});
		assertTrue(bond.enabled.value);
	}

	@Test
	void electronStyleDialogEditsThePlacedLonePairs() {
		Workspace workspace = TestProgram.start();
		// Lone pairs are placed on every atom, which adds the electron objects picked below.
		TestProgram.choose("Content", "Select", "All");
		TestProgram.choose("Molecule", "Atom Properties", "Place Lone Pairs");
		try {
			List<Point3f> pairs = TestProgram.onEdt(() -> ((List<RenderableAtom>) (List) workspace.getModel().getAtoms()).stream()
					.flatMap(a -> a.getElectrons().stream()).map(ElectronRenderable::getPosition).toList());
			// the electrons page's distance places the lone pairs again about their atoms
			slide(openPage("Styles", "Electrons"), "Distance from Atom", 120);
			close("Styles", "Cancel");
			// The stored position objects must all lie farther than 1 from the origin after the
			// distance change and Cancel.
			assertTrue(TestProgram.onEdt(() -> pairs.stream().allMatch(p -> p.distance(new Point3f()) > 1)), pairs.toString());
			Dialog electron = format(ElectronRenderable.class, pairs, "Electron Styles");
			ElectronRenderable pair = (ElectronRenderable) TestProgram.onEdt(() -> workspace.getModel().getSelection().getCurrent());
			float radius = pair.sphereRadius.value;
			// A Radius slider value of 50 is stored as a sphereRadius of 0.5f.
			slide((Container) TestProgram.onEdt(() -> TestProgram.find(electron, StyleDialogAction.class, null)), "Radius", 50);
			TestProgram.click(electron, "Accept");
			TestProgram.onEdt(() -> {
			});
			assertEquals(0.5f, pair.sphereRadius.value);
			TestProgram.choose("Edit", "Undo");
			TestProgram.onEdt(() -> {
			});
			assertEquals(radius, pair.sphereRadius.value);

		} finally {
			// The finally block runs one more undo, which takes back the lone-pair placement, so
			// the atoms end with no electrons again.
			TestProgram.choose("Edit", "Undo");
			TestProgram.onEdt(() -> {
			});
		}
		// At least six atoms are needed, since the check reads atom index 5.
		assertTrue(TestProgram.onEdt(() -> ((RenderableAtom) workspace.getModel().getAtoms().get(5)).getElectrons().isEmpty()));
	}
}
