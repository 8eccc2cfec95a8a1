package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * An arrangement of molecules and graphics of a 2D document (an alignment, a
 * centring): it works out the moves that arrange them, makes them and undoes
 * them together.
 */
public abstract class LayoutConstraint extends EditAction {

	protected final ArrayList molecules;
	protected final ArrayList bonds;
	/** The moves made. */
	protected final ArrayList actions = new ArrayList();
	/** The page grid of the document the objects lie on. */
	protected final int columns;
	protected final int rows;

	protected LayoutConstraint(ArrayList molecules, ArrayList bonds) {
		super(Document2.getInstance());
		this.molecules = new ArrayList(molecules);
		this.bonds = new ArrayList(bonds);
		PageView pages = this.molecule == null ? null : this.molecule.getViewArea().getPageView();
		this.columns = pages == null ? 1 : pages.getLayoutSpec().getColumns();
		this.rows = pages == null ? 1 : pages.getLayoutSpec().getRows();
	}

	/** Works out and makes the moves, adding them to {@link #actions}. */
	protected abstract void computeMoves();

	@Override
	public final void redo() {
		if (this.actions.isEmpty()) {
			computeMoves();
		} else {
			for (Object action : this.actions) {
				((EditAction) action).redo();
			}
		}
	}

	@Override
	public final void undo() {
		for (int i = this.actions.size() - 1; i >= 0; i--) {
			((EditAction) this.actions.get(i)).undo();
		}
	}

	@Override
	public final String describe() {
		return this.actions.size() == 1 ? this.actions.get(0).toString() : "Arranged " + describeChanges(null, null, this.bonds, this.molecules, null);
	}

	/**
	 * The box around molecules and graphics.
	 *
	 * @param labels whether the atom labels are taken into the box
	 */
	protected final Rectangle2D getBounds(ArrayList molecules, ArrayList items, boolean labels) {
		Rectangle2D bounds = null;
		for (Object molecule : molecules) {
			Rectangle2D box = getFragmentBounds((BasicMoleculeGraph) molecule, labels);
			bounds = bounds == null ? box : bounds.createUnion(box);
		}
		for (Object item : items) {
			Rectangle2D box = ((Bond4) item).getBoundingBox();
			bounds = bounds == null ? box : bounds.createUnion(box);
		}
		return bounds;
	}

	/**
	 * The box around the atoms of a molecule.
	 *
	 * @param labels whether the atom labels, half a font size around each atom, are taken into the box
	 */
	protected final Rectangle2D getFragmentBounds(BasicMoleculeGraph molecule, boolean labels) {
		float margin = labels ? AppSettings.ViewSettings.font.value.getSize() / 2f : 0;
		Rectangle2D bounds = null;
		for (Object o : molecule.getAtoms()) {
			Atom2 atom = (Atom2) o;
			Rectangle2D box = new Rectangle2D.Float(atom.getPosition().x - margin, atom.getPosition().y - margin, 2 * margin, 2 * margin);
			bounds = bounds == null ? box : bounds.createUnion(box);
		}
		return bounds;
	}
}
