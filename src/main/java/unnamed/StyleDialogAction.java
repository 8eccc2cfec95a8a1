package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JScrollPane;

/**
 * Base for editors that show a dialog for editing styles of a document or workspace
 */
public abstract class StyleDialogAction extends OptionsBuilder {

    private final AppContext owner;
    private final String title;

    /**
     * Needs the object whose styles are edited and the title shown before " Styles"
     */
    public StyleDialogAction(AppContext p, String title) {
        owner = p;
        this.title = title;
        initialize();
    }

    /**
     * Displays the dialog for this class
     */
    public final void showEditor() {
        // Gather the context-specific styles using context-specific methods
        prepare();
        // Make sure there isn't a floating selection
        if (owner instanceof Document2) {
            Document2 doc = (Document2) owner;
            if (doc.getSelection().isFloating()) {
                doc.getSelection().anchor(true);
                doc.refresh();
            }
        } else if (owner instanceof Workspace) {
            Workspace o = (Workspace) owner;
            if (o.getModel().getSelection().hasFloating()) {
                o.getModel().getSelection().dropFloating();
                o.refresh();
            }
        }
        // Construct the dialog and scrollpane for it
        StyleDialog d = new StyleDialog(this, owner.getWindow().getFrame(), title + " Styles");
        d.setDialogWidth(500);
        CompactScrollPane scrlPnlStyles = new CompactScrollPane(this);
        // Only vertical scrolling is offered; content is never scrolled sideways.
        scrlPnlStyles.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        d.add(scrlPnlStyles, BorderLayout.CENTER);
        // Make the buttons to cancel / accept the changes and add it in a toolbar at the end of the dialog
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CancelStylesListener(this, d));
        JButton applyButton = new JButton("Accept");
        // Enter triggers Accept.
        d.getRootPane().setDefaultButton(applyButton);
        applyButton.addActionListener(new AcceptStylesListener(this, d));
        d.add(ButtonBar.createBar(new Component[]{cancelButton, applyButton},
                null), BorderLayout.SOUTH);
        d.setVisible(true);
    }

    /**
     * Restores the owner's styles and refreshes it
     */
    private void revert() {
        // Document2 and Workspace restore through different methods. Any other owner is only
        // refreshed.
        if (owner instanceof Document2) {
            ((Document2) owner).restoreStyles();
        } else if (owner instanceof Workspace) {
            ((Workspace) owner).revertStyles();
        }
        owner.refresh();
    }

    /**
     * Subclasses write the edited values into the owner.
     */
    protected abstract void applyStyle();

    /**
     * Subclasses take the edited values back out of the owner.
     */
    protected abstract void undoStyle();

    /**
     * Called first when the editor is shown
     */
    protected abstract void prepare();
}
