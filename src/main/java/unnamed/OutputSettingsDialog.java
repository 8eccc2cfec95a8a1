/*
 * Builds a modal dialog titled after the exporter's format name, with the option controls in a
 * vertically scrolling panel and a button bar at the bottom. The "Save File" button's
 * DialogCloseListener sets saved and disposes the dialog, so isSaved reads true after closing only
 * when that button was used. The centering checkbox goes in before the exporter adds its own
 * options through addOptions, so it appears first. init reports whether the panel ended up holding
 * any component.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JScrollPane;

/**
 * Dialog with the output settings of an exporter.
 */
public final class OutputSettingsDialog
        extends ModalDialog {
    /**
     * panel holding the option controls
     */
    private OptionsBuilder outputPanel;
    /**
     * whether the dialog was closed with save
     */
    boolean saved;
    
    /**
     * @param var_window
     * @param var_exporter
     */

    public OutputSettingsDialog(
            AppContext var_window,
            Exporter var_exporter) {
        super(var_window.getWindow().getFrame(),
                var_exporter.getFormat().getDescriptor().getName() + " Output Settings");
        saved = false;
        outputPanel = new OptionsBuilder();

        outputPanel.initialize();

        CompactScrollPane scrollPane = new CompactScrollPane(outputPanel);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        add(scrollPane, BorderLayout.CENTER);

        JButton button = new JButton("Save File");
        // Making it the default button lets Enter in the dialog trigger save and close.
        getRootPane().setDefaultButton(button);
        button.addActionListener(new DialogCloseListener(this));

        Component[] buttons = {
            ButtonBar.createButton(this, null, false),
            button
        };
        add(ButtonBar.createBar(buttons, null), BorderLayout.SOUTH);

        /**
         * centering option, not offered for line notations other than JME
         */
        if (var_exporter.getFormat().hasCoordinates()) {
            // Formats without coordinates get no centering option at all.
            if ((var_exporter.getFormat().getType() != FileFormat.LINE_NOTATION)
                    || (var_exporter.getFormat() == FileFormat2.JME)) {
                CheckBoxSetting var_checkboxsetting = new CheckBoxSetting(Settings.centerAtOrigin, "");
                outputPanel.addOption("Center Output", var_checkboxsetting);
            }
        }
        var_exporter.addOptions(var_window, outputPanel);
    }

    /**
     * whether the panel has any options
     *
     * @return
     */
    public final boolean init() {
        // Counts only direct children of the options panel, so zero means nothing was added to it.
        if (0 < outputPanel.getComponentCount()) {
            return true;
        }
        return false;
    }

    /**
     *
     * @return
     */
    public final boolean isSaved() {
        return saved;
    }
}
