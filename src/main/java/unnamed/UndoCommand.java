package unnamed;

import java.util.ArrayList;

/**
 * Puts pen strokes into the scribble that is shown, e.g. those of a
 * duplicated scribble; undone by taking them out again.
 */
public final class UndoCommand extends EditAction {

	private final ArrayList strokes;

	public UndoCommand(ScribbleApp context, ArrayList strokes) {
		super(context);
		this.strokes = new ArrayList(strokes);
	}

	@Override
	public final void redo() {
		for (Object stroke : this.strokes) {
			if (!this.surfaceModel.getModel().getStrokes().contains(stroke)) {
				this.surfaceModel.getModel().getStrokes().add(stroke);
			}
		}
	}

	@Override
	public final void undo() {
		this.surfaceModel.getModel().getStrokes().removeAll(this.strokes);
	}

	@Override
	public final String describe() {
		return "Added " + this.strokes.size() + " stroke" + (this.strokes.size() == 1 ? "" : "s");
	}
}
