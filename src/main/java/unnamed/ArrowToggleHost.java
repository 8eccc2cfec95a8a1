package unnamed;

import java.awt.Component;
import javax.swing.JComponent;

/**
 * The component an {@link ArrowToggleLabel} shows and hides, and the container it is shown in.
 */
public final class ArrowToggleHost {
	final JComponent container;
	final Component toggle;

	public ArrowToggleHost(JComponent container, Component toggle) {
		this.container = container;
		this.toggle = toggle;
	}
}
