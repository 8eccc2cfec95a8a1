package unnamed;

import java.util.ArrayList;

/**
 * Undoable change of the render options that scene objects carry: the options are kept as they were when the edit
 * was made and as they are when {@link #captureChanges()} is called.
 */
final class OptionsChange extends EditAction {
	private final ArrayList objects;
	private final String description;
	private final ArrayList before;
	private ArrayList after;

	OptionsChange(Workspace workspace, ArrayList objects, String description) {
		super(workspace);
		this.objects = objects;
		this.description = description;
		this.before = this.copyOptions();
	}

	/**
	 * Keeps the options as they are now, after the change.
	 */
	final void captureChanges() {
		this.after = this.copyOptions();
	}

	private ArrayList copyOptions() {
		ArrayList copies = new ArrayList(this.objects.size());
		for (Object object : this.objects) {
			ArrayList options = new ArrayList();
			for (Option option : (ArrayList<Option>) ((Renderable) object).getChildren()) {
				options.add(option.copy());
			}
			copies.add(options);
		}
		return copies;
	}

	private void setOptions(ArrayList copies) {
		for (int i = 0; i < this.objects.size(); i++) {
			ArrayList options = ((Renderable) this.objects.get(i)).getChildren();
			ArrayList values = (ArrayList) copies.get(i);
			for (int j = 0; j < values.size(); j++) {
				((Option) options.get(j)).copyFrom((Option) values.get(j));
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
		return this.description;
	}
}
