package unnamed;

/**
 * Undoable switch of the stereochemistry label (CIP descriptor) of an atom or bond on or off.
 */
public final class StereoToggleCommand extends EditAction {
	private final Renderable item;
	private final boolean shown;
	private final boolean wasShown;

	/**
	 * @param item an atom or a bond
	 * @param shown whether its label is shown after the edit
	 */
	public StereoToggleCommand(Workspace workspace, Renderable item, boolean shown) {
		super(workspace);
		this.item = item;
		this.shown = shown;
		this.wasShown = item instanceof RenderableAtom ? ((RenderableAtom) item).isCipShown() : ((BondRenderable) item).isShowStereo();
	}

	private void show(boolean show) {
		if (this.item instanceof RenderableAtom) {
			((RenderableAtom) this.item).setCipShown(show);
		} else {
			((BondRenderable) this.item).setShowStereo(show);
		}
	}

	@Override
	public final void redo() {
		this.show(this.shown);
	}

	@Override
	public final void undo() {
		this.show(this.wasShown);
	}

	@Override
	public final String describe() {
		return (this.shown ? "Enabled" : "Disabled") + " stereochemical detection on 1 " + (this.item instanceof RenderableAtom ? "atom" : "bond");
	}
}
