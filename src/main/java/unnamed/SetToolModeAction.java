/*
 * Listener that sets the canvas's spot type to the given index, shows a crosshair cursor, turns
 * off the plate's resize mode and repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetToolModeAction implements ActionListener {

	private int index;
	private TlcCanvas editor;

	SetToolModeAction(TlcCanvas editor, int index) {
		this.editor = editor;
		this.index = index;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.editor.canvas.setSpotType(this.index);
		this.editor.canvas.setCursor(CursorType.CROSSHAIR);
		this.editor.canvas.getPlate().setResizeMode(false);
		this.editor.canvas.repaint();
	}

}
