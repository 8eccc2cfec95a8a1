package unnamed;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Gives atoms, bonds, graphics and the elements placed at atoms and bonds one
 * colour (the line colour of graphics; their fill stays); undone by giving
 * back the colours they had.
 */
public final class RecolorAction extends EditAction {

	private final ArrayList states = new ArrayList();
	private final ArrayList atoms;
	private final ArrayList bonds;
	private final ArrayList items;

	public RecolorAction(Document2 document, ArrayList atoms, ArrayList bonds, ArrayList items, ArrayList elements, Color color) {
		super(document);
		this.atoms = new ArrayList(atoms);
		this.bonds = new ArrayList(bonds);
		this.items = new ArrayList(items);
		ArrayList targets = new ArrayList(atoms);
		targets.addAll(bonds);
		targets.addAll(items);
		targets.addAll(elements);
		for (Object target : targets) {
			Color fill = target instanceof Bond4 ? ((Bond4) target).getFillColor() : null;
			Color hover = target instanceof Bond4 ? ((Bond4) target).getHoverColor() : null;
			this.states.add(new ColorState((Annotated) target, color, fill, hover, color, color, color, color));
		}
	}

	/** Colours the objects. */
	public final void execute() {
		for (Object state : this.states) {
			((ColorState) state).applyColors();
		}
	}

	@Override
	public final void redo() {
		execute();
	}

	@Override
	public final void undo() {
		for (Object state : this.states) {
			((ColorState) state).restoreColors();
		}
	}

	@Override
	public final String describe() {
		return "Changed the color of " + describeChanges(this.atoms, this.bonds, this.items, null, null);
	}
}
