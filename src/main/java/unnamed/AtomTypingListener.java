package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the rendering of atom typings.
 */
final class AtomTypingListener implements ActionListener {
	/// GUI support.
	
	private MinimizerWidget owner;
	
	/// Construction.
	
	/**
	 * Creates a listener that will set atom typing status.
	 * @param owner The {@link MinimizerWidget} that owns the component.
	 */
	AtomTypingListener(final MinimizerWidget owner) { this.owner = owner; }
	
	/**
	 * Typing labels are set during render, so a refresh is enough to show or hide them.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) { owner.widgetMediator.refresh(); }
}
