package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveImageListener
    implements ActionListener
{
    private Workspace window;
    private DataSource source;

    SaveImageListener(Workspace workspace, OrbitalPanel panel) {
        window = workspace;
        source = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        window.prepareAction();
        ExportAction.SAVE_IMAGE.getAction().setDefaultName("orbital");

        window.prepareAction();
        ExportAction.SAVE_IMAGE.getAction().save(source);

        window.prepareAction();
        ExportAction.SAVE_IMAGE.getAction().setDefaultName((String)null);
    }
}
