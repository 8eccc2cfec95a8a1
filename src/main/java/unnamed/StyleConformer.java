package unnamed;

import java.util.ArrayList;

/**
 * Gives objects of the scene the current scene style: every render option an atom, bond or molecule carries takes
 * the value of the scene option of the same name.
 */
public final class StyleConformer {

	private StyleConformer() {
	}

	/**
	 * Conforms the objects to the scene style.
	 *
	 * @return the edits that undo and redo the change (already made)
	 */
	public static ArrayList conform(Workspace workspace, ArrayList atoms, ArrayList bonds, ArrayList molecules) {
		ArrayList objects = new ArrayList(atoms);
		objects.addAll(bonds);
		objects.addAll(molecules);
		ArrayList edits = new ArrayList(1);
		edits.add(new ConformEdit(workspace, objects));
		return edits;
	}

	/**
	 * The options of the objects before and after they took the scene style; made after the change.
	 */
	private static final class ConformEdit extends EditAction {
		private final ArrayList objects;
		private final ArrayList before = new ArrayList();
		private final ArrayList after = new ArrayList();

		ConformEdit(Workspace workspace, ArrayList objects) {
			super(workspace);
			this.objects = objects;
			for (Object o : objects) {
				this.before.add(copyOptions((Renderable) o));
				Settings2.instance.mergeFrom(o, null);
				this.after.add(copyOptions((Renderable) o));
			}
		}

		private static ArrayList copyOptions(Renderable object) {
			ArrayList copies = new ArrayList();
			for (Option option : (ArrayList<Option>) object.getChildren()) {
				copies.add(option.copy());
			}
			return copies;
		}

		private void setOptions(ArrayList values) {
			for (int i = 0; i < this.objects.size(); i++) {
				ArrayList options = ((Renderable) this.objects.get(i)).getChildren();
				ArrayList copies = (ArrayList) values.get(i);
				for (int j = 0; j < copies.size(); j++) {
					((Option) options.get(j)).copyFrom((Option) copies.get(j));
				}
			}
			this.workspace.refresh();
		}

		@Override
		public final void redo() {
			this.setOptions(this.after);
		}

		@Override
		public final void undo() {
			this.setOptions(this.before);
		}

		@Override
		public final String describe() {
			return "Conformed the styles of " + describeChanges(null, null, this.objects, null, null);
		}
	}
}
