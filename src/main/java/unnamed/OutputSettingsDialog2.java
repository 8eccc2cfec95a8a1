/*
 * Builds the modal settings dialog shown before a model is saved. It holds a scroll pane of
 * options, starting with a generic Output Normals checkbox and followed by whatever the exporter
 * adds in configure. It also has a default Save button whose listener sets saved and closes the
 * dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JScrollPane;

public final class OutputSettingsDialog2 extends ModalDialog {
    private OptionsBuilder options = new OptionsBuilder();
    /**
     * Package-private so SaveButtonListener can set it; in the shown code only that listener sets
     * it to true.
     */
    boolean saved = false;
    
    public OutputSettingsDialog2(Workspace workspace, ModelExporter exporter) {
        super(workspace.getWindow().getFrame(), exporter.format.getTitle() + " Output Settings");
        options.initialize();
        CompactScrollPane scroll = new CompactScrollPane(options);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        add(scroll, BorderLayout.CENTER);
        JButton button = new JButton("Save Model File");
        // As the default button, Save also fires when Enter is pressed.
        getRootPane().setDefaultButton(button);
        button.addActionListener(new SaveButtonListener(this));
        add(ButtonBar.createBar(new Component[] {
            ButtonBar.createButton(this, null, false),
            button
        }, null), BorderLayout.SOUTH);
        options.addSection("Generic");
        options.addOption("Output Normals", new CheckBoxSetting(exporter.defaultLayer, ""));
        options.addDescription("Many viewing programs will not require normals and are capable of generating them automatically. To shrink file size, you may exclude normals. If you want the accurate normals from " + AppInfo.current.getName() + " or the program you are loading the file into does not generate normals, then enable the output.");
        exporter.configure(options);
    }
    
    public final boolean isSaved() {
        return saved;
    }
}
