/*
 * Puts the application frame into full-screen mode on its own screen device when the item is
 * checked, and restores it when unchecked, with F11 as the shortcut. perform acts on the checked
 * state, while updateMenuItem reads the device's current full-screen window back into the selected
 * state, so the check mark follows the real mode.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Shows the main window over the whole screen, or back in its frame.
 */
public final class FullscreenItem extends MenuAction {

	public FullscreenItem(Workspace workspace) {
		super(workspace, "Full Screen", true);
	}

	@Override
	public final void perform() {
		Frame frame = this.getContext().getWindow().getFrame();
		frame.getGraphicsConfiguration().getDevice().setFullScreenWindow(this.isChecked() ? frame : null);
	}

	@Override
	public final void configureMenuItem(JMenuItem item) {
	}

	@Override
	public final void updateMenuItem(JMenuItem item, int type) {
		Frame frame = this.getContext().getWindow().getFrame();
		GraphicsDevice device = frame.getGraphicsConfiguration().getDevice();
		this.putValue(SELECTED_KEY, device.getFullScreenWindow() == frame);
	}

	@Override
	public final String getTooltip() {
		return null;
	}

	@Override
	public final KeyStroke getAccelerator() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0);
	}
}
