package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * A listener that applies the chosen size on confirmation.
 * </p>
 * 
 *
 */
final class ResizeConfirmListener implements ActionListener {

	// the owner of this listener
	private ResizeSceneAction owner;
	// the dimension panel
	private DimensionPanel2 sizePanel;
	// the resize dialog
	private ModalDialog dialog;

	/**
	 * <p>
	 * Constructor for ResizeConfirmListener.
	 * </p>
	 * 
	 * @param owner
	 *            the owner of this listener
	 * @param sizePanel
	 *            the dimension panel
	 * @param dialog
	 *            the resize dialog
	 */
	ResizeConfirmListener(final ResizeSceneAction owner, final DimensionPanel2 sizePanel, final ModalDialog dialog) {
		this.owner = owner;
		this.sizePanel = sizePanel;
		this.dialog = dialog;
	}

	// documented in super interfaces
	@Override
	public final void actionPerformed(final ActionEvent e) {
		
		// The panel's pixel size is read when the user confirms, and it is applied before the
		// dialog is disposed.
		owner.applySize(sizePanel.getPixelSize());
		dialog.dispose();
	}
}
