package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Builds an atomic surface again when its grid resolution or probe radius changes.
 */
final class ResolutionListener implements ChangeListener {
	private final AtomicSurface surface;
	private final Workspace workspace;

	ResolutionListener(AtomicSurface surface, Workspace workspace) {
		this.surface = surface;
		this.workspace = workspace;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		this.surface.applyBuildParams();
		this.workspace.refresh();
	}
}
