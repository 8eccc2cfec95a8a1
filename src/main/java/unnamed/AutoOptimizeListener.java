package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Turns on and off auto-optimization when the {@link MinimizerWidget#autoOptimize} setting is changed.
 */
final class AutoOptimizeListener implements ActionListener {
	/// GUI support.
	
	private BooleanOption toggle;
	private MinimizerWidget owner;
	
	/// Construction.
	
	/**
	 * Creates a listener for auto-optimization.
	 * @param owner The {@link MinimizerWidget} that owns the component.
	 * @param toggle The option holding the auto-optimize state.
	 */
	AutoOptimizeListener(final MinimizerWidget owner, final BooleanOption toggle) {
		this.owner = owner; this.toggle = toggle;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (toggle.value) {
			/// If nothing is selected, clear the force field's molecule.
			
			if (owner.widgetMediator.getSelection().getAtoms().isEmpty()) TaskRunner.engine.setMolecule(
					(Molecule)null);
			
			/// Initialize and reset the minimizer.
			
			else {
				final ArrayList<ElectronRenderable> electrons = new ArrayList<>();
				for (final RenderableAtom atom : owner.widgetMediator.getSelection().getAtoms()) {
					electrons.addAll(atom.getElectrons());
				}
				
				owner.minimizeSession = new MoveCommand(null, owner.widgetMediator.getSelection().getAtoms(),
						electrons);
				owner.minimizeSession.setDescription("Turned on the Minimizer Widget");
				
				// The option is off while the session command executes and is set back on right
				// after.
				owner.autoOptimize.getOption().value = false;
				owner.widgetMediator.getHistory().execute(owner.minimizeSession, true);
				owner.autoOptimize.getOption().value = true;
				owner.widgetMediator.refresh();
				owner.minimizer.setNextTask(owner.getTargetStructure());
			}
			// Starts only when not already running, so turning the option on twice starts one run.
			if (!TaskRunner.isRunning()) owner.minimizer.start();
		} else if (owner.minimizer != null) {
			owner.minimizer.requestStop();
			// A session exists only if the option was turned on with a selection; it is finished
			// once and then dropped.
			if (owner.minimizeSession != null) {
				owner.minimizeSession.finish(); owner.widgetMediator.refresh();
				owner.minimizeSession = null;
			}
		}
	}
}
