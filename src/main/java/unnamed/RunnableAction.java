/*
 * Swing action that runs a wrapped Runnable each time it fires, ignoring the event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RunnableAction extends AbstractAction
{
	private Runnable action;
	
	
	
	
	
	RunnableAction(Runnable action)
	{
		this.action = action;
	}

	
	
	
	
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		action.run();
	}
}
