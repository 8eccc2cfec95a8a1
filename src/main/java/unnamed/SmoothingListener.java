package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Smooths an atomic surface's mesh again and renews its normals when the smoothing or normals options change.
 */
final class SmoothingListener implements ActionListener, ChangeListener {
	private final AtomicSurface surface;
	private final Workspace workspace;

	SmoothingListener(AtomicSurface surface, Workspace workspace) {
		this.surface = surface;
		this.workspace = workspace;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.surface.applySmoothing();
		this.workspace.refresh();
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		this.surface.applySmoothing();
		this.workspace.refresh();
	}
}
