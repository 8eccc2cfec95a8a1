/*
 * Holds one scene tab's state and swaps it with the shared Workspace model. readFromWorkspace
 * snapshots the model's lists, selection, volume texture, title, author, source, styles and camera
 * into fields. writeToWorkspace pushes them back and restores the selection and the tool state.
 * autosave writes the stored state to this tab's autosave file. duplicate builds a new document
 * from copies of the content, with an undo entry.
 */
package gui.threed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import unnamed.AbstractCopier;
import unnamed.ActionKeys;
import unnamed.AppFlags;
import unnamed.BaseCanvasTool;
import unnamed.DebugFlags;
import unnamed.FileFormat2;
import unnamed.DuplicateAction;
import unnamed.FormatException;
import unnamed.MoleculeRenderable;
import unnamed.ResourceLoader;
import unnamed.Scene3DDocument;
import unnamed.SelectionCopier;
import unnamed.SelectionMode;
import unnamed.Settings2;
import unnamed.Tab;
import unnamed.VolumeTexture;
import unnamed.Workspace;

/**
 * Represents a complete ChemDoodle3D Scene.
 */
public final class SceneDocument extends Tab {
	/**
	 * Shared workspace whose model, canvas and settings this document reads from and writes to.
	 */
	private final Workspace window;
	/**
	 * The document's own camera; state moves in and out only through copyFrom, so tabs never share
	 * one camera object.
	 */
	private final Camera viewState;
	private String title;
	private String author;
	/** the text of the macromolecule file of the scene and its format, kept while another tab is shown */
	private String source;
	private String sourceFormat;

	/**
	 * Each list pairs with one model accessor in readFromWorkspace and writeToWorkspace: atoms
	 * with atoms, shapes with bonds, pictures with loose atoms, annotations with loose bonds,
	 * bonds with surfaces, sceneObjects with molecules, surfaces with models.
	 */
	private ArrayList atoms;
	/**
	 * The four selected* lists are all null when no selection was stored; writeToWorkspace reads
	 * all-null as "nothing selected".
	 */
	private ArrayList selectedAtoms;

	private ArrayList shapes;
	private ArrayList pictures;
	private ArrayList selectedShapes;

	private ArrayList bonds;
	private ArrayList annotations;
	private ArrayList selectedBonds;
	private ArrayList sceneObjects;
	private ArrayList selectedTexts;
	private ArrayList surfaces;

	/**
	 * Canvas volume texture; null for a new document until a snapshot is taken.
	 */
	private VolumeTexture viewportSettings;
	/**
	 * Set only through setUserObject, so it stays null until then.
	 */
	private FileFormat2 fileFormat;

	/**
	 * Creates a new scene document in the given workspace with the given name.
	 *
	 * @param workspace the workspace
	 * @param name the name
	 */
	public SceneDocument(Workspace workspace, String name) {
		super(workspace, name, FileFormat2.IC3.getDescriptor().getDefaultExtension());
		this.viewState = new Camera();
		this.atoms = new ArrayList();
		this.shapes = new ArrayList();
		this.pictures = new ArrayList();
		this.annotations = new ArrayList();
		this.sceneObjects = new ArrayList();
		this.bonds = new ArrayList();
		this.surfaces = new ArrayList();
		this.viewportSettings = null;
		this.window = workspace;
		// Each new document starts from its own copy of the current global style settings.
		this.styles = Settings2.instance.copy();
	}

	@Override
	public final void updateTitle() {
		if (DebugFlags.isMac) {
			boolean ready = AppFlags.ready;
		}

		// For name "Scene 1" on an 800x600 canvas, the frame title becomes "Scene 1
		// [800px|600px]".
		this.window.getWindow().getFrame().setTitle((new StringBuilder()).append(this.name).append(" [")
				.append(this.window.getWindow().getCanvas().getWidth()).append("px|")
				.append(this.window.getWindow().getCanvas().getHeight()).append("px]").toString());
		if (DebugFlags.isMac) {
			// On Mac the root pane also receives the document file (null when unsaved) and whether
			// it is modified, taken from saved.
			this.window.getWindow().getFrame().getRootPane().putClientProperty("Window.documentFile", this.filePath == null ? null : new File(this.filePath));
			this.window.getWindow().getFrame().getRootPane().putClientProperty("Window.documentModified", this.saved ? Boolean.FALSE : Boolean.TRUE);
		}
	}

	@Override
	protected final void readFromWorkspace(boolean active) {
		this.atoms = this.window.getModel().getAtoms();
		this.shapes = this.window.getModel().getBonds();
		this.pictures = this.window.getModel().getLooseAtoms();
		this.annotations = this.window.getModel().getLooseBonds();
		this.bonds = this.window.getModel().getSurfaces();
		this.sceneObjects = this.window.getModel().getMolecules();
		this.surfaces = this.window.getModel().getModels();
		// Selections are copied into new lists, so later selection changes do not alter the
		// snapshot.
		if (this.window.getSelection().hasSelection()) {
			this.selectedBonds = new ArrayList(this.window.getSelection().getBonds());
			this.selectedAtoms = new ArrayList(this.window.getSelection().getAtoms());
			this.selectedShapes = new ArrayList(this.window.getSelection().getSurfaces());
			this.selectedTexts = new ArrayList(this.window.getSelection().getElectrons());
		} else {
			this.selectedBonds = null;
			this.selectedAtoms = null;
			this.selectedShapes = null;
			this.selectedTexts = null;
		}

		this.viewportSettings = this.window.getWindow().getCanvas().getVolumeTexture();
		this.title = this.window.getModel().getTitle();
		this.author = this.window.getModel().getAuthor();
		this.source = this.window.getModel().getSource();
		this.sourceFormat = this.window.getModel().getSourceFormat();
		// Styles are captured so the global settings can be overwritten by the next tab without
		// losing this tab's values.
		this.styles.copyValuesFrom(Settings2.instance);
		this.viewState.copyFrom(this.window.getWindow().getCanvas().getCamera());
	}

	@Override
	protected final void writeToWorkspace() {
		// Nothing is written back until both the model and the menu bar exist.
		if (this.window.getModel() != null && this.window.getWindow().getMenuBar() != null) {
			this.window.getModel().setAtoms(this.atoms);
			this.window.getModel().setBonds(this.shapes);
			this.window.getModel().setLooseAtoms(this.pictures);
			this.window.getModel().setLooseBonds(this.annotations);
			this.window.getModel().setSurfaces(this.bonds);
			this.window.getModel().setMolecules(this.sceneObjects);
			this.window.getModel().setModels(this.surfaces);
			this.window.getWindow().getCanvas().setVolumeTexture(this.viewportSettings);
			this.window.getModel().setTitle(this.title);
			this.window.getModel().setAuthor(this.author);
			this.window.getModel().setSource(this.source);
			this.window.getModel().setSourceFormat(this.sourceFormat);
			// Global styles are overwritten with this tab's values before the camera is restored
			// and the canvas refreshed.
			Settings2.instance.copyValuesFrom(this.styles);
			this.window.getWindow().getCanvas().getCamera().copyFrom(this.viewState);
			this.window.getWindow().getCanvas().refresh();
			((BaseCanvasTool) this.window.getTools().getActiveTool()).resetInput();
			// With no stored selection, the workspace selection is cleared only if something is
			// selected. Otherwise the stored selection is restored and the select tool activated.
			// Lasso mode selects the label item, rect marquee selects the bond item, and any other
			// mode leaves the toolbar alone.
			if (this.selectedBonds == null && this.selectedAtoms == null && this.selectedShapes == null && this.selectedTexts == null) {
				if (this.window.getSelection().hasSelection()) {
					this.window.getSelection().clear();
				}
			} else {
				this.window.getSelection().replace(this.selectedAtoms, this.selectedTexts, this.selectedBonds, this.selectedShapes);
				this.window.getTools().setActiveTool(this.window.getTools().getSelectTool());
				if (this.window.getTools().getSelectTool().getMode() == SelectionMode.LASSO) {
					this.window.getToolBars().getContentBar().getLabelItem().setSelected(true);
				} else if (this.window.getTools().getSelectTool().getMode() == SelectionMode.RECT_MARQUEE) {
					this.window.getToolBars().getContentBar().getBondItem().setSelected(true);
				}
			}

			this.window.getWindow().getMenuBar().updateSelectionState();
			this.window.getWindow().getMenuBar().setEnabledState(this.window.getSelection().hasSelection());
			// For a new, empty document the tool preset is queued on the event thread, so it runs
			// after the current event finishes.
			if (newDocument && this.window.getModel().getAtoms().size() == 0 && this.window.getModel().getBonds().size() == 0) {
				SwingUtilities.invokeLater(() -> this.window.getWindow().getTabPanel().applyToolPreset());
			}

		}
	}

	@Override
	public final void autosave() {
		// Only the selected tab first stores its live model state; other tabs write the fields
		// stored when they were last left.
		if (this.window.getWindow().getTabPanel().getSelectedTab() == this) {
			this.storeState(true);
		}

		// Global settings are reloaded before writing and saved again afterwards, even if writing
		// fails.
		Settings2.instance.load();
		Scene3DDocument document = new Scene3DDocument();
		document.setRenderable(new MoleculeRenderable());
		// The file path is stored as the title; SceneTabPanel.refresh later reads it back as the
		// path of the original file to reopen.
		document.setTitle(this.filePath);
		document.setScene(this.viewState);
		document.setSceneLabel(this.author);
		document.setSceneDescription(this.title);
		document.getAtomList().addAll(this.pictures);
		document.getBondList().addAll(this.annotations);
		document.setSource(this.source, this.sourceFormat);
		ResourceLoader.prepare(ActionKeys.autosaveDirectory);

		// Written as UTF-8 to this tab's autosave file; the writer is closed by
		// try-with-resources, and format or IO failures are only printed.
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(this.getAutosaveFile())), "UTF-8"))) {
			document.write(writer, "autosave", this.sceneObjects, this.bonds, this.properties, (Settings2) this.styles);
		} catch (FormatException | IOException e) {
			e.printStackTrace();
		}

		Settings2.instance.save();
	}

	/**
	 * For the selected tab these stored lists can lag behind the live model, which is why
	 * confirmClose counts from the model instead.
	 */
	public final ArrayList getAtoms() {
		return this.atoms;
	}

	public final ArrayList getBonds() {
		return this.bonds;
	}

	public final FileFormat2 getFormat() {
		return this.fileFormat;
	}

	@Override
	public final void setUserObject(Object format) {
		// Any non-FileFormat2 argument throws ClassCastException here.
		this.fileFormat = (FileFormat2) format;
	}

	@Override
	public final Object getUserObject() {
		return this.fileFormat;
	}

	@Override
	public final Tab duplicate() {
		SceneDocument source = this;
		SceneDocument copy = new SceneDocument(source.window, source.name);
		copy.viewState.copyFrom(source.viewState);
		AbstractCopier copier = new SelectionCopier();
		// The copier copies atoms, shapes and bonds, and its results fill the copy's lists, so
		// this document's own lists are left unchanged.
		copier.copySelection(source.atoms, source.shapes, source.bonds);
		copy.atoms.addAll(copier.getAtoms());
		copy.shapes.addAll(copier.getBonds());
		copy.sceneObjects.addAll(copier.getCopies());
		copy.bonds.addAll(copier.getMatches());
		copy.properties.setOptions(source.properties);
		// The volume texture is shared by reference between the two documents.
		copy.viewportSettings = source.viewportSettings;
		copy.author = source.author;
		copy.title = source.title;
		DuplicateAction action = new DuplicateAction(source.window, copier.getCopies(), copier.getMatches());
		action.setDescription("Duplicated " + source.name);
		// The copy's history starts with a "Duplicated <name>" action, built from the same copies
		// the copy's lists hold.
		copy.undoStack.push(action);
		return copy;
	}
}
