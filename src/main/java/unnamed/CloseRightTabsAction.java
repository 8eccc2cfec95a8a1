package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseRightTabsAction implements ActionListener {
    private TabLifecycleListener owner;

    CloseRightTabsAction(TabLifecycleListener activeTab) {
        this.owner = activeTab;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        Tab tab = this.owner.documentModel.getSelectedTab();
        this.owner.documentModel.selectTab((Tab)this.owner.documentModel.tabs.get(this.owner.popupTabIndex));
        this.owner.documentModel.closeTabsBySide(1);
        if (this.owner.documentModel.getTabs().contains(tab)) {
            this.owner.documentModel.selectTab(tab);
        }

    }
}
