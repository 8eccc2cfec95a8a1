package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * <p>
 * A listener to update the texture preview when the combo box changes
 * selection.
 * </p>
 * 
 *
 */
final class ComboSelectionListener implements ActionListener {

	// the owner of this listener
	private ViewTextureAction owner;
	// the combo box to poll
	private JComboBox comboBox;
	// the texture preview
	private JPanel panel;

	/**
	 * <p>
	 * Constructor for ComboSelectionListener.
	 * </p>
	 * 
	 * @param owner
	 *            the owner of this listener
	 * @param comboBox
	 *            the combo box to poll
	 * @param panel
	 *            the texture preview
	 */
	ComboSelectionListener(final ViewTextureAction owner, final JComboBox comboBox, final TexturePreviewPanel panel) {
		this.owner = owner;
		this.comboBox = comboBox;
		this.panel = panel;
	}

	// documented in super interfaces
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Every combo box item must be a Texture and one must be selected, or the cast or
		// getImage() fails.
		final Texture t = (Texture) comboBox.getSelectedItem();
		// The owner's image is set before repaint() is requested, so the next paint of the preview
		// can use the new texture.
		owner.image = t.getImage();
		// refresh
		panel.repaint();
	}
}
