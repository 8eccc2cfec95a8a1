package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreTabAction implements ActionListener {
    private TabLifecycleListener owner;

    RestoreTabAction(TabLifecycleListener activeTab) {
        this.owner = activeTab;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.owner.mediator.getWindow().getMenuBar().getFileActions().openRecent(this.owner.documentModel.getSelectedTab().getFilePath(), true);
    }
}
