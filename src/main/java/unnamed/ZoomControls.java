package unnamed;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Zoom out and zoom in buttons beside the tab bar; they narrow or widen the field of view of the 3D view.
 */
public final class ZoomControls extends NonFloatingToolBar {

	public ZoomControls(AppContext mediator) {
		super(SwingConstants.HORIZONTAL);
		this.add(new JButton(new ZoomItem((Workspace) mediator, false)));
		this.add(new JButton(new ZoomItem((Workspace) mediator, true)));
	}
}
