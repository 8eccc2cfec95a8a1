package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

/**
 * EscapeAction.java
 * An action to emulate a user clicking the X of the dialog.
 */

final class EscapeAction extends AbstractAction
{
	private ModalDialog dialog;
	
	
	
	
	
	EscapeAction(ModalDialog dialog)
	{
		this.dialog = dialog;
	}






	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// This sends WINDOW_CLOSING instead of disposing, so window listeners and the close
		// operation run as for a click on the X.
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
	}
}
