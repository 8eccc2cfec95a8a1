/*
 * Turns slider change events into calls to the recalculation listener, so every change of the
 * slider value reruns the symmetry analysis.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener implements ChangeListener
{
	private ActionListener listener;

	SliderChangeListener(RecalcListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void stateChanged(ChangeEvent event)
	{
		// The listener receives a null event, and RecalcListener ignores its argument.
		listener.actionPerformed(null);
	}
}
