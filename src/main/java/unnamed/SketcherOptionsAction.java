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
        caller.add("Only Allow 1 Molecule", new CheckBoxSetting(this.handler.owner.onlyOneMolecule,
                ""));
        caller.add("Require Starting Atom", new CheckBoxSetting(this.handler.owner.requireStartingAtom,
                ""));
        caller.add("Include Queries", new CheckBoxSetting(this.handler.owner.includeQueries, ""));
        caller.add("Resizable", new CheckBoxSetting(this.handler.owner.resizable, ""));
        caller.add("Include Toolbar", new CheckBoxSetting(this.handler.owner.includeToolbar, ""));
        caller.add("Use Floating Toolbar", new CheckBoxSetting(this.handler.owner.useFloatingToolbar,
                ""));
        caller.add("Force Mobile Mode", new CheckBoxSetting(this.handler.owner.forceMobileMode, ""));
        caller.add("Use iChemLabs Services", new CheckBoxSetting(this.handler.owner.useIChemLabs, ""));
        dialog.getContentPanel().add(caller, "Center");
        dialog.getContentPanel().add(ButtonBar.createBar(
                new Component[] {ButtonBar.createButton(dialog, "Accept", true)},
                new Component[0]),
                "South");
        dialog.setVisible(true);
    }
}
