package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseOtherTabsAction implements ActionListener {
    private TabLifecycleListener owner;

    CloseOtherTabsAction(TabLifecycleListener activeTab) {
        this.owner = activeTab;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.owner.documentModel.selectTab((Tab)this.owner.documentModel.tabs.get(this.owner.popupTabIndex));
        this.owner.documentModel.closeTabsBySide(0);
    }
}
