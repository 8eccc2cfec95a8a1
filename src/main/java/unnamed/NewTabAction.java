package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewTabAction implements ActionListener {
    private TabLifecycleListener owner;

    NewTabAction(TabLifecycleListener activeTab) {
        this.owner = activeTab;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.owner.documentModel.setTitleState((String)null, false);
    }
}
