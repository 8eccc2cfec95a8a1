package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolButtonListener implements ActionListener {
    private ToolButton host;

    ToolButtonListener(ToolButton host) {
        this.host = host;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.host.activate();
    }
}
