/*
 * Menu action that opens a modal dialog showing the canvas picker's cached image at its natural
 * size, with a Close button beneath it. When no cache image exists it shows a warning and stops.
 * Tooltip and accelerator are null, and the menu item hooks do nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class PickerCacheViewAction extends MenuAction {

    public PickerCacheViewAction(final Workspace workspace) {

        super(workspace, "View Picker Cache");
    }

    @Override
    public final void perform() {

        BufferedImage image = this.workspace.getWindow().getCanvas().getPicker().getCacheImage();

        // Without this early return, the panel sizing below would dereference a null image.
        if (image == null) {

            new MessageDialog(MessageType.WARNING, new MessageContent("No Picker Cache Saved", "The is no picker cache."), null, null).show();

            return;
        }

        ModalDialog dialog = new ModalDialog(this.workspace.getWindow().getFrame(), "Picker Cache");

        PickerCachePanel panel = new PickerCachePanel(this, image);
        // The panel's preferred size matches the image, so the image drawn at 0,0 fills it
        // exactly; for example, a 640x480 cache gives a 640x480 panel.
        panel.setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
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

};
