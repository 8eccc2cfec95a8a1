/*
 * Opens a modal dialog with a combo box of five texture sources on top, a 600x600 preview panel in
 * the middle and a Close button below. The combo's listener is given this action, the combo and
 * the panel, and the panel paints whatever this action's image field holds.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class ViewTextureAction extends MenuAction {

    /**
     * Package-visible so TexturePreviewPanel can read it on every paint; a null value makes the
     * panel show a placeholder message instead of an image.
     */
    BufferedImage    image;

    public ViewTextureAction(final Workspace workspace) {

        super(workspace, "View Texture");
    }

    @Override
    public final void perform() {

        ModalDialog dialog = new ModalDialog(this.workspace.getWindow().getFrame(), "View Texture");

        TexturePreviewPanel panel = new TexturePreviewPanel(this);
        panel.setPreferredSize(new Dimension(600, 600));

        // The array sets the combo's item sequence, so index 0 selected below is the FontTexture.
        Texture[] textures = new Texture[] {
            new FontTexture(), new FileTexture("color-noise.png"),new FileTexture("smoke.png"),new FileTexture("smaa_search.png"), new FileTexture("smaa_area.png")
        };
        JComboBox comboBox = new JComboBox<>(textures);
        comboBox.addActionListener(new ComboSelectionListener(this, comboBox, panel));

        comboBox.setSelectedIndex(0);

        dialog.getContentPanel().add(comboBox, BorderLayout.NORTH);

        dialog.getContentPanel().add(panel, BorderLayout.CENTER);

        dialog.getContentPanel().add(ButtonBar.createBar(new Component[] {
            ButtonBar.createButton(dialog, "Close", true)
        }, null), BorderLayout.SOUTH);

        dialog.setVisible(true);
    }

    @Override
    public final String getTooltip() {

        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {

        return null;
    }

    @Override
    public final void configureMenuItem(final JMenuItem item) {

    }

    @Override
    public final void updateMenuItem(final JMenuItem item, final int event) {

    }

}
