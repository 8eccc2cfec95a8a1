package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseTabAction implements ActionListener {
    private TabLifecycleListener owner;

    CloseTabAction(TabLifecycleListener activeTab) {
        this.owner = activeTab;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        Tab tab1 = this.owner.documentModel.getSelectedTab();
        Tab tab2 = (Tab)this.owner.documentModel.getTabs().get(this.owner.popupTabIndex);
        this.owner.documentModel.confirmClose(tab2);
        if (tab1 != tab2) {
            this.owner.documentModel.selectTab(tab1);
        }

    }
}
