package unnamed;

import java.util.ArrayList;

/**
 * The getters hand out the document's own lists, so changes made through them change the scene.
 * The setters replace a list outright.
 */
public final class Document3 extends ModelBase
{
	private String title;
	private String description;
	
	private ArrayList primaryObjects = new ArrayList(); // ArrayList<MoleculeRenderable>
	private ArrayList secondaryObjects = new ArrayList(); // ArrayList<AbstractSurfaceObject>
	private ArrayList groups = new ArrayList(); // ArrayList<RenderableAtom>
	private ArrayList hiddenObjects = new ArrayList(); // ArrayList<BondRenderable>
	private ArrayList lockedObjects = new ArrayList(); // ArrayList<RenderableAtom>
	private ArrayList labels = new ArrayList(); // ArrayList<BondRenderable>
	private ArrayList markers = new ArrayList(); // ArrayList<RenderableObject>
	
	private final Selection selection = new Selection();
	private final HoverState hover = new HoverState();
	private String source;
	private String sourceFormat;
	/** the functions drawn in the scene (debug menu "Render Function") */
	private final ArrayList renderedFunctions = new ArrayList();
	
	public final ArrayList<MoleculeRenderable> getMolecules()
	{
		return primaryObjects;
	}
	
	public final ArrayList<RenderableAtom> getAtoms()
	{
		return groups;
	}
	
	/**
	 * Built fresh on each call from the atoms of getAtoms only. Electrons of loose atoms are not
	 * included, and adding to the result leaves the document unchanged.
	 */
	public final ArrayList<ElectronRenderable> getElectrons()
	{
		ArrayList nodes = new ArrayList();
		for(RenderableAtom group : (ArrayList<RenderableAtom>) groups) nodes.addAll(group.getElectrons());
		return nodes;
	}
	
	public final ArrayList<BondRenderable> getBonds()
	{
		return hiddenObjects;
	}
	
	public final ArrayList<AbstractSurfaceObject> getSurfaces()
	{
		return secondaryObjects;
	}
	
	public final void setMolecules(ArrayList objects)
	{
		this.primaryObjects = objects;
	}
	
	public final void setSurfaces(ArrayList objects)
	{
		this.secondaryObjects = objects;
	}
	
	public final void setAtoms(ArrayList groups)
	{
		this.groups = groups;
	}
	
	public final void setBonds(ArrayList objects)
	{
		this.hiddenObjects = objects;
	}
	
	public final Selection getSelection()
	{
		return selection;
	}
	
	public final String getTitle()
	{
		return title;
	}
	
	public final void setModels(ArrayList markers)
	{
		this.markers = markers;
	}
	
	public final ArrayList<RenderableObject> getModels()
	{
		return markers;
	}
	
	public final void setLooseAtoms(ArrayList objects)
	{
		this.lockedObjects = objects;
	}
	
	public final ArrayList<RenderableAtom> getLooseAtoms()
	{
		return lockedObjects;
	}
	
	public final void setLooseBonds(ArrayList objects)
	{
		this.labels = objects;
	}
	
	public final ArrayList<BondRenderable> getLooseBonds()
	{
		return labels;
	}
	/**
	 * The author is kept in the description field.
	 */
	public final String getAuthor() {
		return description;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final void setAuthor(String description) {
		this.description = description;
	}
	
	public final ArrayList getRenderedFunctions() {
		return this.renderedFunctions;
	}
	
	/**
	 * @return the object under the mouse
	 */
	public final HoverState getHover() {
		return hover;
	}
	
	/**
	 * Keeps the text of the file the macromolecule was read from (Base64 for binary formats).
	 */
	public final void setSource(String source) {
		this.source = source;
	}
	
	public final String getSource() {
		return source;
	}
	
	public final String getSourceFormat() {
		return sourceFormat;
	}
	
	/**
	 * @return the molecules, and the molecules that the loose atoms and bonds of a macromolecule's residues make, as the file formats write them
	 */
	public final ArrayList<MoleculeRenderable> getAllMolecules() {
		// A new list on each call: the document's molecules first, then the ones Traversal builds
		// from the loose atoms.
		ArrayList molecules = new ArrayList(primaryObjects);
		molecules.addAll(new Traversal(lockedObjects, false).traverse());
		return molecules;
	}
	
	/**
	 * @param sourceFormat the format of the source, as its file extension
	 */
	public final void setSourceFormat(String sourceFormat) {
		this.sourceFormat = sourceFormat;
	}
	
	/**
	 * Finds the rings and aromaticity again of the molecules that were changed.
	 */
	public final void update() {
		// Calls perceive on every molecule in the list, changed or not. Molecules made from loose
		// atoms are not included.
		for(MoleculeRenderable molecule : (ArrayList<MoleculeRenderable>) primaryObjects) molecule.perceive();
	}
	
	/**
	 * Arranges the molecules in a grid of the given columns and rows, one molecule per cell.
	 *
	 * @param besideOthers whether the grid goes beside the other objects, which stay where they are, instead of being
	 *            centred on the molecules
	 */
	public final void grid(boolean besideOthers, ArrayList molecules, ArrayList others, int columns, int rows) {
		// Without besideOthers the others are replaced by an empty list, so the layout places the
		// molecules without regard to them.
		MoleculeLayout layout = new MoleculeLayout(molecules, besideOthers ? others : EmptyLists.EMPTY);
		layout.setColumns(columns);
		layout.setRows(rows);
		layout.arrange();
	}
	
	/**
	 * Arranges the molecules side by side in one row.
	 */
	public final void compact(boolean besideOthers, ArrayList molecules, ArrayList others) {
		// At least one column, so an empty list still gives a one-by-one grid. Four molecules give
		// four columns in one row.
		grid(besideOthers, molecules, others, Math.max(1, molecules.size()), 1);
	}
}
