package unnamed;

import java.util.ArrayList;

/**
 * The style change of one scene object made in its style dialog, as an undoable edit. It keeps the values the
 * object's render options had when the dialog opened and, once the dialog is accepted, the values they were given.
 */
public final class SettingsHelper extends EditAction {
	private final Renderable target;
	private final ArrayList original = new ArrayList();
	private final ArrayList changed = new ArrayList();

	public SettingsHelper(Workspace context, Renderable target) {
		super(context);
		this.target = target;
		copyValues(target.getChildren(), this.original);
	}

	/**
	 * Records the values the dialog gave the options.
	 */
	public final void apply() {
		copyValues(this.target.getChildren(), this.changed);
	}

	/**
	 * @return whether the accepted values are the ones the object had before
	 */
	public final boolean isUnchanged() {
		for (int i = 0; i < this.original.size(); i++) {
			if (!((Option) this.original.get(i)).isEqualTo((Option) this.changed.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gives the options back the values they had when the dialog opened.
	 */
	public final void revert() {
		this.setValues(this.original);
	}

	@Override
	public final void undo() {
		this.setValues(this.original);
	}

	@Override
	public final void redo() {
		this.setValues(this.changed);
	}

	@Override
	public final String describe() {
		return "Changed " + this.target.getDisplayName().replace(" (Renderable)", "") + " styles";
	}

	private static void copyValues(ArrayList options, ArrayList copies) {
		copies.clear();
		for (Object option : options) {
			copies.add(((Option) option).copy());
		}
	}

	private void setValues(ArrayList values) {
		ArrayList options = this.target.getChildren();
		for (int i = 0; i < values.size(); i++) {
			((Option) options.get(i)).copyFrom((Option) values.get(i));
		}
		this.workspace.refresh();
	}
}
