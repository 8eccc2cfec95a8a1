package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Updates the number of minimization steps performed per rendered frame.
 */
final class StepsChangeListener implements ChangeListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	/**
	 * Creates a listener for the number of steps that should be performed on each frame.
	 * @param owner The {@link MinimizerWidget} that owns the component.
	 */
	StepsChangeListener(final MinimizerWidget owner) { this.owner = owner; }
	
	@Override
	public final void stateChanged(final ChangeEvent e) {
		// The list model holds only Integers. The value goes straight to the shared setting, which
		// onShown reads back.
		MinimizerSymmetrySettings.animationSteps.value = (Integer)owner.stepsPerFrame.getValue();
	}
}
