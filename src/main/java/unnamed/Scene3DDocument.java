/*
 * Holds a 3D scene document: camera, label, description, loose atoms and bonds, and the text and
 * format of a macromolecule file. read resets the document and fills it from XML. writeFromScene
 * then pushes everything into a workspace in order: settings, populated objects, surface links
 * resolved through the id map, loose items, the reloaded source, the camera, and last the version
 * check. The write overloads reset state, choose the scene settings and serialize under the
 * SCENE_3D root. The selection overloads first copy the selected atoms, bonds and highlights.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

import gui.threed.Camera;

import lombok.SneakyThrows;

public final class Scene3DDocument extends AbstractXmlDocument {
  /**
   * The scene's camera; reset replaces it with a new one, so it is not null after any read or
   * write that resets.
   */
  private Camera                scene;

  private String             sceneLabel;

  private String             sceneDescription;

  private final ArrayList    atomList = new ArrayList();

  private final ArrayList    bondList = new ArrayList();

  private String             source;

  private String             sourceFormat;

  public Scene3DDocument() {
    super(FileFormat2.IC3);
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  protected final void reset() {
    super.reset();
    atomList.clear();
    bondList.clear();
    scene = new Camera();
    sceneLabel = null;
    sceneDescription = null;
    source = null;
    sourceFormat = null;
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void writeFromDocument(final Document2 document) {
    // Positions are scaled in place before the canvas is normalized.
    final float scale = MoleculeUtils.getRatio(false);
    for (final Atom2 atom : (ArrayList<Atom2>) atoms) {
      atom
        .getPosition()
        .scale(scale);
    }
    document.getViewArea().getCanvas().normalize(false, null, null, Axis.BOTH);
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void writeFromScene(final Workspace workspace)
      throws MessageContent
  {
    // Settings read from the file are copied into the global instance before any object is
    // populated.
    if (sceneSettings != null) {
      Settings2.instance.copyValuesFrom(sceneSettings);
    }
    // The label is stored as the model author and the description as its title.
    workspace.getModel().setAuthor(sceneLabel);
    workspace.getModel().setTitle(sceneDescription);
    populateFromWorkspace(workspace);
    // link volumetric surfaces to the isosurfaces they refer to by id
    for (final AbstractSurfaceObject object : (ArrayList<AbstractSurfaceObject>) surfaces) {
      if (object instanceof AtomicSurface) {
        final AtomicSurface surface = (AtomicSurface) object;
        surface
          .getSelection()
          .setVolume((Isosurface) null);
        surface.applySelection();
      }
      // In volumetric mode the selected index holds an id from the file; it is resolved through
      // the id map and then set to -1, so it is not looked up again.
      if ((object.getSelection() != null)
          && (object
            .getSelection()
            .getSurfaceMode() == SurfaceMode.VOLUMETRIC)
          && (object
            .getSelection()
            .getSelectedIndex() != -1)) {
        Object node = getIdMap()
          .get(object
            .getSelection()
            .getSelectedIndex());
        if ((node != null) && (node instanceof Isosurface)) {
          object
            .getSelection()
            .setVolume((Isosurface) node);
          object
            .getSelection()
            .setSelectedIndex(-1);
          if (object instanceof AtomicSurface) {
            ((AtomicSurface) object).applySelection();
          } else if (object instanceof Isosurface) {
            ((Isosurface) object).updateRendering();
          }
        }
      }
    }
    workspace
      .getModel()
      .getLooseAtoms()
      .addAll(atomList);
    workspace
      .getModel()
      .getLooseBonds()
      .addAll(bondList);
    // the models of a macromolecule are built again from the text of its file
    if (source != null) {
      workspace
        .getIo()
        .loadStructureString(source, sourceFormat);
    }
    // Exact default camera values count as an unsaved camera: molecules with an average bond
    // length over 3 are rescaled to 1.5 and the view is reloaded. Any other camera is copied into
    // the window.
    if ((scene.getCameraZ() == -5.0f)
        && (scene.getDistance() == 10.0f)) {
      // default camera: shrink oversized molecules and center the view
      for (final MoleculeRenderable mol : (ArrayList<MoleculeRenderable>) molecules) {
        if (mol.getAverageBondLength(false) > 3.0f) {
          mol.setBondLength(1.5f, false);
        }
      }
      workspace
        .getWindow()
        .getCanvas()
        .reload();
    } else {
      workspace
        .getWindow()
        .getCanvas()
        .getCamera()
        .copyFrom(scene);
    }
    workspace
      .getWindow()
      .getCanvas()
      .refresh();
    // The check comes last, so a version exception is raised only after the scene has already been
    // loaded.
    checkVersionCompatibility();
  }

  /**
   * <p>
   * 
   * <pre>
   * {@inheritDoc}
   * 
   * 1. INPUT VALIDATION:
   *    Confirms the source is valid.
   * 2. RESET STATE:
   *    Clears internal data structures.
   * 3. PARSE XML:
   *    Reads and interprets the XML content.
   * 4. RELEASE RESOURCES:
   *    Closes the input stream to free resources.
   * </pre>
   */
  @Override
  @SneakyThrows
  public final void read(final InputSource source)
  {
    if (source == null) {
      throw new FormatException();
    }
    reset();
    // A fresh settings object is created after reset for the XML handlers to fill; writeFromScene
    // later copies it into the global instance.
    sceneSettings = new Settings2();
    title = null;
    readXml(source);
    source.close();
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void write(final BufferedWriter writer,
      final String title, final ArrayList atoms,
      final ArrayList bonds, final ExportOptions options,
      final AppSettings appSettings)
      throws IOException, FormatException
  {
    if ((writer == null) || (title == null) || (atoms == null) || (bonds == null)
        || (options == null)) {
      throw new FormatException(writer, title, atoms, bonds, options);
    }
    // The full reset also replaces the camera and clears the label, description, source and loose
    // lists before the global settings are written.
    reset();
    sceneSettings = Settings2.instance;
    writeElements(ObjectType.SCENE_3D, writer,
        atoms, bonds, options);
  }

  /**
   * <p>
   * 
   * <pre>
   * {@inheritDoc}
   * 
   * 1. COPY SELECTION:
   *        Creates a copy of the provided selection data.
   * 2. DELEGATE WRITE:
   *        Invokes the general file writing routine with the copied data.
   * </pre>
   */
  @Override
  public final void write(final BufferedWriter writer,
      final String title, final ArrayList atoms,
      final ArrayList bonds, final ArrayList highlights,
      final ExportOptions options, final AppSettings appSettings)
      throws IOException, FormatException
  {
    final AbstractCopier release = new DefaultCopier();
    release
      .copySelection(atoms, bonds, highlights);
    // The copies and their matches are written as atoms and bonds, with null settings.
    write(writer, title, release
      .getCopies(), release
        .getMatches(), options, (AppSettings) null);
  }

  public final void write(final BufferedWriter writer,
      final String title, final ArrayList drawAtoms,
      final ArrayList connections, final ExportOptions objects,
      final Settings2 settings)
      throws IOException, FormatException
  {
    if ((writer == null) || (title == null) || (drawAtoms == null) || (connections == null)
        || (objects == null)) {
      throw new FormatException(writer, title, drawAtoms, connections, objects);
    }
    // Only the base reset runs here, so the camera, label, description, source and loose lists are
    // kept; null settings mean the global instance.
    super.reset();
    sceneSettings = settings == null ? Settings2.instance : settings;
    writeElements(ObjectType.SCENE_3D, writer,
        drawAtoms, connections, objects);
  }

  public final void write(final BufferedWriter writer,
      final String title, final ArrayList atoms,
      final ArrayList bonds, final ArrayList highlights,
      final ExportOptions options, final Settings2 settings)
      throws IOException, FormatException
  {
    final AbstractCopier copier = new SelectionCopier();
    copier.copySelection(atoms, bonds, highlights);
    // Passing null settings makes the delegated write use the global instance.
    write(writer, title, copier.getCopies(), copier
      .getMatches(), options, (Settings2) null);
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void addOptions(final AppContext context,
      final OptionsBuilder options) {}

  @Override
  public final Camera getViewState() {
    return scene;
  }

  public final void setScene(final Camera scene) {
    this.scene = scene;
  }

  public final String getSceneLabel() {
    return sceneLabel;
  }

  public final void setSceneLabel(final String sceneLabel) {
    this.sceneLabel = sceneLabel;
  }

  public final ArrayList getAtomList() {
    return atomList;
  }

  public final ArrayList getBondList() {
    return bondList;
  }

  public final void setSceneDescription(
      final String sceneDescription) {
    this.sceneDescription = sceneDescription;
  }

  public final String getSceneDescription() {
    return sceneDescription;
  }

  /**
   * Sets the text of the macromolecule file the scene was read from and its format, or nulls.
   */
  public final void setSource(final String source, final String sourceFormat) {
    this.source = source;
    this.sourceFormat = sourceFormat;
  }

  public final String getSource() {
    return source;
  }

  public final String getSourceFormat() {
    return sourceFormat;
  }
}
