/*
 * Saves the panel as an image through the shared image export handler, with orbital as the
 * suggested file name for this save only. The name is reset to null afterwards, so later saves
 * don't inherit it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveImageListener
    implements ActionListener
{
    private Workspace window;
    private ExportableView source;

    SaveImageListener(Workspace workspace, OrbitalPanel panel) {
        window = workspace;
        source = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        window.getIo();
        ExportAction.SAVE_IMAGE.getHandler().setDefaultName("orbital");

        window.getIo();
        ExportAction.SAVE_IMAGE.getHandler().run(source);

        window.getIo();
        ExportAction.SAVE_IMAGE.getHandler().setDefaultName((String)null);
    }
}
