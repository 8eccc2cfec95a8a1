package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DuplicateTabAction implements ActionListener {
    private TabLifecycleListener owner;

    DuplicateTabAction(TabLifecycleListener activeTab) {
        this.owner = activeTab;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        Tab tab;
        Tab tab1;
        if ((tab1 = (Tab)this.owner.documentModel.tabs.get(this.owner.popupTabIndex)) != this.owner.documentModel.getSelectedTab()) {
            this.owner.documentModel.selectTab(tab1);
        }

        tab1.storeState(false);
        tab = tab1.duplicate();

        // Find a free name of the form name-copy[-n].ext
        int i = 1;
        String copyName;
        do {
            String fileName;
            int dotIndex = (fileName = tab1.getTitle()).lastIndexOf(46);
            StringBuilder builder = new StringBuilder("-copy");
            if (i > 1) {
                builder.append('-');
                builder.append(Integer.toString(i));
            }

            if (dotIndex == -1) {
                copyName = fileName + builder.toString();
            } else {
                copyName = fileName.substring(0, dotIndex) + builder.toString() + fileName.substring(dotIndex);
            }

            ++i;
        } while(this.owner.documentModel.hasTabWithFile(copyName));

        tab.setTitle(copyName);
        this.owner.documentModel.getTabs().add(this.owner.popupTabIndex + 1, tab);
        TabLifecycleListener tabView = this.owner;
        tabView.setSelectedIndex(tabView.popupTabIndex + 1);
        tab.setSaved(false);
    }
}
