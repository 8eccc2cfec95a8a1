package unnamed;

import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class CreateGifAction extends MenuAction implements ExportableView {
	public CreateGifAction(Workspace m) {
		super(m, "Create Animated GIF");
	}
	
	@Override
	public final void perform() {
		workspace.getIo();
		
		ExportAction.GENERIC.getHandler().setDefaultName("animated.mp4");
		
		workspace.getIo();
		ExportAction.GENERIC.getHandler().run(this);
		workspace.getIo();
		ExportAction.GENERIC.getHandler().setDefaultName(null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getTooltip() {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void configureMenuItem(JMenuItem item) { }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void updateMenuItem(JMenuItem item, int index) { }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void export(Object p, Path f) { }
}
