/*
 * Opens a dialog, built on the handler's details dialog, with one checkbox per sketcher option
 * held by the owning config panel and a single Accept button.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SketcherOptionsAction implements ActionListener {
    private TreeSelectionHandler handler;

    SketcherOptionsAction(final TreeSelectionHandler lHandler) {
        super();
        this.handler = lHandler;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        final ModalDialog dialog = new ModalDialog(this.handler.detailsPanel);
        final OptionsBuilder caller = new OptionsBuilder();
        // Each checkbox gets the owner's setting object itself, so it works on that setting rather
        // than on a separate value.
        caller.addOption("Only Allow 1 Molecule", new CheckBoxSetting(this.handler.owner.onlyOneMolecule,
                ""));
        caller.addOption("Require Starting Atom", new CheckBoxSetting(this.handler.owner.requireStartingAtom,
                ""));
        caller.addOption("Include Queries", new CheckBoxSetting(this.handler.owner.includeQueries, ""));
        caller.addOption("Resizable", new CheckBoxSetting(this.handler.owner.resizable, ""));
        caller.addOption("Include Toolbar", new CheckBoxSetting(this.handler.owner.includeToolbar, ""));
        caller.addOption("Use Floating Toolbar", new CheckBoxSetting(this.handler.owner.useFloatingToolbar,
                ""));
        caller.addOption("Force Mobile Mode", new CheckBoxSetting(this.handler.owner.forceMobileMode, ""));
        caller.addOption("Use iChemLabs Services", new CheckBoxSetting(this.handler.owner.useIChemLabs, ""));
        // The options go in the center of the content panel and the button bar along the bottom,
        // using the region strings that BorderLayout uses.
        dialog.getContentPanel().add(caller, "Center");
        // The Accept button is the only component in the first group; the second group is empty.
        dialog.getContentPanel().add(ButtonBar.createBar(
                new Component[] {ButtonBar.createButton(dialog, "Accept", true)},
                new Component[0]),
                "South");
        dialog.setVisible(true);
    }
}
