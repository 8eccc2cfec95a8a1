/*
 * Shows the given component in the owner's tree scroll pane when an action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

final class ViewportSwitchListener implements ActionListener {
    private JComponent view;
    private ToolConfigPanel owner;

    ViewportSwitchListener(
            final ToolConfigPanel lOwner, final JComponent lView) {
        this.owner = lOwner;
        this.view = lView;
    }

    @Override
    public final void actionPerformed(final ActionEvent ev) {
        // Skipped when the component is already the view, so a repeated action leaves the viewport
        // as it is.
        if (this.owner.treeScroll.getViewport()
                .getView() != this.view) {
            this.owner.treeScroll.setViewportView(this.view);
        }
    }
}
