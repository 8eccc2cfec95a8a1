package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The electron distance setting changed listener
 * 
 */
/*package-private*/ final class ElectronDistanceListener implements ChangeListener
{

	/**
	 * The workspace
	 */
	private Workspace workspace;
	
	/**
	 * Constructs and initializes a new {@link ElectronDistanceListener}
	 * 
	 * @param workspace1 The {@link Workspace}
	 */
	/*package-private*/ ElectronDistanceListener(Workspace workspace1)
	{
		workspace = workspace1;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		final OrbitalComputation computation;
		// Rebuilds the computation for every atom in the model, passing empty lists for the other
		// two arguments.
		computation = new OrbitalComputation(workspace.getModel()
			.getAtoms(), EmptyLists.EMPTY, EmptyLists.EMPTY);
		// build().run() runs on the calling thread, normally the Swing event thread, so a large
		// model blocks the UI while the slider moves.
		computation.build().run();
		// Refreshes only after the computation ends, so the view shows the new placement.
		workspace.refresh();
	}

}
