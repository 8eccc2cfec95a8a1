package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Changes whether forces are rendered.
 */
final class RenderForcesListener implements ActionListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	/**
	 * Creates a listener that tells the application to start or stop rendering forces.
	 * @param owner The {@link MinimizerWidget} that owns the component.
	 */
	RenderForcesListener(final MinimizerWidget owner) { this.owner = owner; }
	
	/**
	 * Forces are drawn during render, so a refresh applies the checkbox change at once.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) { owner.widgetMediator.refresh(); }
}
