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
import unnamed.SceneCopier;
import unnamed.SelectionMode;
import unnamed.Settings2;
import unnamed.Tab;
import unnamed.VolumeTexture;
import unnamed.Workspace;

/**
 * Represents a complete ChemDoodle3D Scene.
 */
public final class SceneDocument extends Tab {
	private final Workspace window;
	private final Camera viewState;
	private String title;
	private String author;

	private ArrayList atoms;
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

	private VolumeTexture viewportSettings;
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
		this.styles = Settings2.instance.copy();
	}

	@Override
	public final void updateTitle() {
		if (DebugFlags.isMac) {
			boolean ready = AppFlags.ready;
		}

		this.window.getGui().getFrame().setTitle((new StringBuilder()).append(this.name).append(" [")
				.append(this.window.getGui().getCanvas().getWidth()).append("px|")
				.append(this.window.getGui().getCanvas().getHeight()).append("px]").toString());
		if (DebugFlags.isMac) {
			this.window.getGui().getFrame().getRootPane().putClientProperty("Window.documentFile", this.filePath == null ? null : new File(this.filePath));
			this.window.getGui().getFrame().getRootPane().putClientProperty("Window.documentModified", this.saved ? Boolean.FALSE : Boolean.TRUE);
		}
	}

	@Override
	protected final void readFromWorkspace(boolean active) {
		if (this.window.getWidgets().getTextEditor().isEditing()) {
			this.window.getWidgets().getTextEditor().stopEditing();
		}

		this.atoms = this.window.getScene().getAtoms();
		this.shapes = this.window.getScene().getShapes();
		this.pictures = this.window.getScene().getPictures();
		this.annotations = this.window.getScene().getAnnotations();
		this.bonds = this.window.getScene().getBonds();
		this.sceneObjects = this.window.getScene().getSceneObjects();
		this.surfaces = this.window.getScene().getSurfaces();
		if (this.window.getSelection().hasSelection()) {
			this.selectedBonds = new ArrayList(this.window.getSelection().getSelectedBonds());
			this.selectedAtoms = new ArrayList(this.window.getSelection().getSelectedAtoms());
			this.selectedShapes = new ArrayList(this.window.getSelection().getSelectedShapes());
			this.selectedTexts = new ArrayList(this.window.getSelection().getSelectedTexts());
		} else {
			this.selectedBonds = null;
			this.selectedAtoms = null;
			this.selectedShapes = null;
			this.selectedTexts = null;
		}

		this.viewportSettings = this.window.getGui().getCanvas().getVolumeTexture();
		this.title = this.window.getScene().getTitle();
		this.author = this.window.getScene().getAuthor();
		this.styles.copyValuesFrom(Settings2.instance);
		this.viewState.copyFrom(this.window.getGui().getCanvas().getCamera());
	}

	@Override
	protected final void writeToWorkspace() {
		if (this.window.getScene() != null && this.window.getGui().getActions() != null) {
			this.window.getScene().setAtoms(this.atoms);
			this.window.getScene().setShapes(this.shapes);
			this.window.getScene().setPictures(this.pictures);
			this.window.getScene().setAnnotations(this.annotations);
			this.window.getScene().setBonds(this.bonds);
			this.window.getScene().setSceneObjects(this.sceneObjects);
			this.window.getScene().setSurfaces(this.surfaces);
			this.window.getGui().getCanvas().setVolumeTexture(this.viewportSettings);
			this.window.getScene().setTitle(this.title);
			this.window.getScene().setAuthor(this.author);
			Settings2.instance.copyValuesFrom(this.styles);
			this.window.getGui().getCanvas().getCamera().copyFrom(this.viewState);
			this.window.getGui().getCanvas().redraw();
			((BaseCanvasTool) this.window.getTools().getTool()).resetInput();
			if (this.selectedBonds == null && this.selectedAtoms == null && this.selectedShapes == null && this.selectedTexts == null) {
				if (this.window.getSelection().hasSelection()) {
					this.window.getSelection().clear();
				}
			} else {
				this.window.getSelection().restore(this.selectedBonds, this.selectedAtoms, this.selectedShapes, this.selectedTexts);
				this.window.getTools().setTool(this.window.getTools().getSelectTool());
				if (this.window.getTools().getSelectTool().getMode() == SelectionMode.LASSO) {
					this.window.getToolBars().getSelectionButtons().getLassoButton().setSelected(true);
				} else if (this.window.getTools().getSelectTool().getMode() == SelectionMode.RECT_MARQUEE) {
					this.window.getToolBars().getSelectionButtons().getMarqueeButton().setSelected(true);
				}
			}

			this.window.getGui().getActions().refreshActions();
			this.window.getGui().getActions().refreshEditActions();
			if (newDocument && this.window.getScene().getAtoms().size() == 0 && this.window.getScene().getBonds().size() == 0) {
				SwingUtilities.invokeLater(() -> this.window.getGui().getSceneTabPanel().applyToolPreset());
			}

		}
	}

	@Override
	public final void autosave() {
		if (this.window.getGui().getSceneTabPanel().getCurrentTab() == this) {
			this.storeState(true);
		}

		Settings2.instance.load();
		Scene3DDocument document;
		(document = new Scene3DDocument()).setRenderable(new MoleculeRenderable());
		document.setTitle(this.filePath);
		document.setScene(this.viewState);
		document.setSceneLabel(this.author);
		document.setSceneDescription(this.title);
		document.getAtomList().addAll(this.pictures);
		document.getBondList().addAll(this.annotations);
		ResourceLoader.prepare(ActionKeys.autosaveDirectory);

		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(this.getAutosaveFile())), "UTF-8"))) {
			document.write(writer, "autosave", this.sceneObjects, this.bonds, this.properties, (Settings2) this.styles);
		} catch (FormatException | IOException e) {
			e.printStackTrace();
		}

		Settings2.instance.save();
	}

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
		this.fileFormat = (FileFormat2) format;
	}

	@Override
	public final Object getUserObject() {
		return this.fileFormat;
	}

	@Override
	public final Tab duplicate() {
		SceneDocument source = this;
		SceneDocument copy;
		(copy = new SceneDocument(source.window, source.name)).viewState.copyFrom(source.viewState);
		AbstractCopier copier;
		(copier = new SceneCopier()).copy(source.atoms, source.shapes, source.bonds);
		copy.atoms.addAll(copier.getAtoms());
		copy.shapes.addAll(copier.getShapes());
		copy.sceneObjects.addAll(copier.getSceneObjects());
		copy.bonds.addAll(copier.getBonds());
		copy.properties.copyFrom(source.properties);
		copy.viewportSettings = source.viewportSettings;
		copy.author = source.author;
		copy.title = source.title;
		DuplicateAction action;
		(action = new DuplicateAction(source.window, copier.getSceneObjects(), copier.getBonds())).setDescription("Duplicated " + source.name);
		copy.undoStack.push(action);
		return copy;
	}
}
