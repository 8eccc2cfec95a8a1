package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import gui.threed.Camera;

/**
 * Base of the readers and writers of a chemical {@link FileFormat2}. A reader fills the atoms, bonds, graphics and
 * surfaces it finds, creating atoms and bonds with a template molecule (a {@link MoleculeRenderable} for the 3D
 * scene); the molecules are the connected parts of what was read. A writer takes molecules and graphics.
 */
public abstract class Exporter {
	protected final FileFormat2 format;
	protected final ArrayList atoms = new ArrayList();
	protected final ArrayList bonds = new ArrayList();
	protected final ArrayList molecules = new ArrayList();
	/** The graphics of a document: arrows, shapes, text. */
	protected final ArrayList objects = new ArrayList();
	protected final ArrayList surfaces = new ArrayList();
	/** Title, authors and other information of the file. */
	protected ExportOptions metadata = new ExportOptions();
	/** The document settings stored in the file, if any. */
	protected AppSettings settings;
	/** Creates the atoms and bonds that are read. */
	protected Molecule molecule = new BasicMoleculeGraph();
	/** {@code true} for 3D content: coordinates in Angstrom with the y axis up, else 2D drawing coordinates. */
	protected boolean flipY;
	/** Whether the first line of the input is skipped. */
	protected boolean skipHeader;

	protected Exporter(FileFormat2 format) {
		this.format = format;
	}

	public final FileFormat2 getFormat() {
		return this.format;
	}

	/**
	 * Sets whether content is read and written as 3D content (coordinates in Angstrom, y axis up).
	 */
	public final void setBusy(boolean threeDimensional) {
		this.flipY = threeDimensional;
	}

	/**
	 * Sets the molecule that creates the atoms and bonds read, e.g. a {@link MoleculeRenderable} for the 3D scene.
	 */
	public final void setRenderable(Molecule molecule) {
		this.molecule = molecule;
	}

	public final Molecule getRoot() {
		return this.molecule;
	}

	public final ArrayList getAtoms() {
		return this.atoms;
	}

	public final ArrayList getBonds() {
		return this.bonds;
	}

	/**
	 * Returns the molecules read, grouping the atoms and bonds into molecules first if the reader has not.
	 */
	public final ArrayList getMolecules() {
		if (this.molecules.isEmpty() && !this.atoms.isEmpty()) {
			finishRead();
		}
		return this.molecules;
	}

	public final ArrayList getObjects() {
		return this.objects;
	}

	public final ArrayList getSurfaces() {
		return this.surfaces;
	}

	/**
	 * Returns the camera stored with the content; formats without one give the default view.
	 */
	public Camera getViewState() {
		return new Camera();
	}

	/**
	 * Clears what was read or collected before.
	 */
	protected void reset() {
		this.atoms.clear();
		this.bonds.clear();
		this.molecules.clear();
		this.objects.clear();
		this.surfaces.clear();
		this.metadata = new ExportOptions();
		this.settings = null;
	}

	protected final void addAtom(Atom2 atom) {
		this.atoms.add(atom);
	}

	protected final void addBond(Bond2 bond) {
		this.bonds.add(bond);
	}

	/**
	 * Groups the atoms and bonds read into molecules, one per connected part.
	 */
	protected final void finishRead() {
		this.molecules.clear();
		if (this.atoms.isEmpty()) {
			return;
		}
		final Molecule all = this.molecule.newMolecule(false);
		all.getAtoms().addAll(this.atoms);
		all.getBonds().addAll(this.bonds);
		this.molecules.addAll(all.getFragments());
	}

	/**
	 * Collects the molecules and graphics to write, with the atoms and bonds of the molecules.
	 */
	protected final void populate(ArrayList molecules, ArrayList shapes) {
		for (final Object o : molecules) {
			final Molecule m = (Molecule) o;
			this.molecules.add(m);
			this.atoms.addAll(m.getAtoms());
			this.bonds.addAll(m.getBonds());
		}
		this.objects.addAll(shapes);
	}

	/**
	 * Prepares the context for the loaded content: applies the document settings read with it, if any, and names it.
	 *
	 * @param context the context the content is loaded into
	 * @param name    the name of the content, or {@code null} to keep the one read
	 */
	protected final void prepare(AppContext context, String name) {
		if (name != null) {
			this.metadata.setName(name);
		}
		if (this.settings != null) {
			AppSettings.ViewSettings.copyValuesFrom(this.settings);
		}
	}

	/**
	 * Fits the 2D document's canvas to the content that was loaded into it.
	 */
	protected final void populateFromDocument(Document2 document) {
		document.getViewArea().getCanvas().normalize(false, null, null, Axis.BOTH);
	}

	/**
	 * Centers the 3D view on the content that was loaded into the workspace.
	 */
	protected final void populateFromWorkspace(Workspace workspace) {
		workspace.getWindow().getCanvas().reload();
	}

	/**
	 * Returns the symbol if it names an element, else carbon's, for formats that can only hold elements.
	 */
	protected static String formatSymbol(String symbol) {
		return AtomTypes.types.containsKey(symbol) ? symbol : Element2.CARBON.getSymbol();
	}

	/**
	 * Reads the content of the input, replacing what was read before.
	 */
	public abstract void read(InputSource input);

	/**
	 * Writes molecules and graphics.
	 */
	public abstract void write(BufferedWriter writer, String title, ArrayList molecules, ArrayList shapes, ExportOptions options, AppSettings settings)
			throws IOException, FormatException;

	/**
	 * Writes a selection of atoms, bonds and graphics: copies of the selected parts are written.
	 */
	public void write(BufferedWriter writer, String title, ArrayList atoms, ArrayList bonds, ArrayList shapes, ExportOptions options, AppSettings settings)
			throws IOException, ParseException, FormatException {
		final AbstractCopier copier = new DefaultCopier();
		copier.copySelection(atoms, bonds, shapes);
		write(writer, title, copier.getCopies(), copier.getMatches(), options, settings);
	}

	/**
	 * Finishes loading into a 2D document after the content was added to it.
	 */
	public void writeFromDocument(Document2 document) {
		populateFromDocument(document);
	}

	/**
	 * Finishes loading into the 3D workspace after the content was added to it.
	 *
	 * @throws MessageContent a warning for the user about the content
	 */
	public void writeFromScene(Workspace workspace) throws MessageContent {
		populateFromWorkspace(workspace);
	}

	/**
	 * Adds the output options of this format: none unless the format has some.
	 */
	public void addOptions(AppContext context, OptionsBuilder builder) {
	}

	/**
	 * Adds what was read to the given lists: its atoms, bonds, molecules and graphics. The document style read with
	 * them replaces the given style, when both are there.
	 */
	public final void collect(ArrayList atoms, ArrayList bonds, ArrayList molecules, ArrayList shapes, AppSettings style) {
		atoms.addAll(this.atoms);
		bonds.addAll(this.bonds);
		molecules.addAll(this.molecules);
		shapes.addAll(this.objects);
		if (style != null && this.settings != null) {
			style.copyValuesFrom(this.settings);
		}
	}

	/**
	 * Reads the input in the given format and returns all of its atoms and bonds as one molecule.
	 */
	public static BasicMoleculeGraph load(InputSource input, FileFormat2 format) {
		final Exporter exporter = format.getExporter();
		exporter.read(input);
		return new BasicMoleculeGraph(exporter.getAtoms(), exporter.getBonds());
	}
}
