/*
 * One-shot animation of a symmetry operation on a structure. The start and end atom lists are
 * paired by index, and each timer tick queues a ManipulateStep that recomputes the end positions
 * from the start positions.
 */
package unnamed;

import java.awt.EventQueue;
import java.util.ArrayList;

public final class ManipulateAnimation extends AnimationTask {

	final ArrayList startAtoms;
	final ArrayList endAtoms;
	private final ArrayList selection;
	final SymmetryElement manipulation;
	
	public ManipulateAnimation(
			Workspace workspace,
			ArrayList startAtoms,
			ArrayList endAtoms,
			ArrayList selection,
			SymmetryElement manipulation
	) {
		super(workspace);
		this.startAtoms = startAtoms;
		this.endAtoms = endAtoms;
		this.selection = selection;
		this.manipulation = manipulation;
		
		// The duration setting is in seconds and is turned into milliseconds here.
		this.timer.setDuration(
				Math.round(MinimizerSymmetrySettings.componentDuration.value * 1000.0F)
		);
		this.timer.setRepeatCount(1);
	}

	@Override
	public final void step(float fraction) {
		// The frame's work is posted to the Swing event thread instead of running on the timer's
		// callback.
		EventQueue.invokeLater(new ManipulateStep(this, fraction));
	}

	@Override
	public final void prepare() {
	}
	
	/**
	 * @return the endAtoms
	 */
	public final ArrayList<RenderableAtom> getEndAtoms() {
		return this.endAtoms;
	}
	
	public final ArrayList<BondRenderable> getSelectedAtoms() {
		return selection;
	}
}
