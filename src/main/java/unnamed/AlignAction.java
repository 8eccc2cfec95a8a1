/*
 * Collects the settings for aligning exactly two selected molecules in a dialog and hands them to
 * an AlignMoleculesListener bound to the Align button. perform only builds and shows the dialog.
 * The inputs passed on are a match type chosen from two MCS variants and two check boxes, one for
 * overlapping the molecules and one for allowing inversion.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Action to align two molecules.
 * 
 */
public final class AlignAction extends MenuAction {

    /**
     * Create an action to align two molecules.
     * @param workspace The workspace.
     */
    public AlignAction(final Workspace workspace) {
        super(workspace, "Align...");
    }

    @Override
    public final void perform() {
        // A selection that is empty or holds any number of molecules other than two ends the
        // action without showing a dialog or message.
        if (!workspace.getSelection().hasSelection() || workspace.getSelection().getMolecules().size() != 2) {
            return;
        }
        final var dialog = new ModalDialog(workspace.getWindow().getFrame(), "Align Molecules");
        final var gc = new GridConstraints();

        // Prepare dialog options
        final var options = new OptionsBuilder();

        options.setBorder(ButtonBar.border);

        // Add mapping type option
        final var mapCombo = new JComboBox<String>(new String[]{"MCS - Connected", "MCS - Disconnected"});
        mapCombo.setSelectedItem("MCS - Connected");
        options.addOption("Match Type", mapCombo);

        // Overlap the aligned molecules
        final var overlapLabel = new JLabel("Overlap");
        // Each label gets its own copy of the base constraints, so setting the anchor here leaves
        // gc unchanged for later rows; LINE_END pushes the label to the trailing edge of its cell.
        final GridConstraints overlapConstraints = gc.copy();
        overlapConstraints.anchor = GridBagConstraints.LINE_END;
        options.add(overlapLabel, overlapConstraints);
        final var translateBox = new JCheckBox();
        options.addOption("Overlap", translateBox);

        // Allow alignment by inversion
        final var inversionLabel = new JLabel("Allow Inversion");
        final GridConstraints inversionConstraints = gc.copy();
        inversionConstraints.anchor = GridBagConstraints.LINE_END;
        options.add(inversionLabel, inversionConstraints);
        final var mirrorBox = new JCheckBox();
        options.addOption("Allow Inversion", mirrorBox);

        // Layout dialog
        dialog.add(options, BorderLayout.CENTER);

        // Create align and cancel buttons
        final var align = new JButton("Align");
        // Making Align the default button lets the Enter key trigger it.
        dialog.getRootPane().setDefaultButton(align);

        // The listener is given the controls themselves rather than their values, together with
        // the dialog.
        align.addActionListener(new AlignMoleculesListener(this, mapCombo, mirrorBox, translateBox, dialog));
        // The bar holds the button built from the dialog, followed by Align.
        dialog.add(ButtonBar.createBar(new Component[]{ButtonBar.createButton(dialog, null, false), align}, null), BorderLayout.SOUTH);

        dialog.setVisible(true);
    }

    @Override
    public final void configureMenuItem(final JMenuItem menuItem) {}
    @Override
    public final void updateMenuItem(final JMenuItem menuItem, final int keyMask) {}

    @Override
    public final String getTooltip() {
        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }
}
