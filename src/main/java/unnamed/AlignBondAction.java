/*
 * Opens a dialog where the user enters an alignment vector for one bond, and hands the bond, the
 * three input fields and the dialog to AlignBondListener, which does the rotation when Accept is
 * pressed. The bond is the model's current pick if that pick is a bond. Otherwise it is the only
 * bond in the workspace selection. If neither holds, perform returns without showing anything. The
 * menu hooks are empty, and the action offers no tooltip and no accelerator.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Editor action for aligning a bond with a given vector.
 *
 */
public final class AlignBondAction extends MenuAction
{

    /**
     * Constructor for AlignBondAction.
     */
    public AlignBondAction(Workspace workspace)
    {
        super(workspace, "Align Bond...");

    }

    // inherited abstract method
    @Override
    public final String getTooltip()
    {
        return null;
    }

    // inherited abstract method
    @Override
    public final KeyStroke getAccelerator()
    {
        return null;
    }

    // inherited abstract method
    @Override
    public final void configureMenuItem(JMenuItem item)
    {
    }

    // inherited abstract method
    @Override
    public final void updateMenuItem(JMenuItem item, int index)
    {
    }

    @Override
    public final void perform()
    {
        // The current pick wins over the selection. The instanceof test stops a picked atom or
        // other object from being cast to a bond. The fallback needs exactly one selected bond, so
        // a selection with two or more bonds and no picked bond gives no dialog.
        BondRenderable bond = null;
        if(this.workspace.getModel().getSelection().getCurrent() != null
            && this.workspace.getModel().getSelection()
                .getCurrent() instanceof BondRenderable)
            bond = (BondRenderable) this.workspace.getModel().getSelection()
                .getCurrent();
        else if(this.workspace.getSelection().getBonds().size() == 1)
            bond = (BondRenderable) this.workspace.getSelection().getBonds().get(0);

        // When no bond was found, nothing is shown and no edit is made.
        if(bond != null)
        {
            /*
             * create the dialog and get the default button
             */
            ModalDialog dialog = new ModalDialog(
                    this.workspace.getWindow().getFrame(),
                    "Align Bond"
            );
            dialog.setModal(true);
            OptionsBuilder optionsPanel = new OptionsBuilder();
            dialog.add(optionsPanel, BorderLayout.CENTER);
            optionsPanel.setBorder(ButtonBar.border);
            JButton button = new JButton("Accept");
            // Making Accept the default button lets Enter in any of the fields fire the listener.
            dialog.getRootPane().setDefaultButton(button);

            /*
             * set up the text fields
             */
            DecimalField xField = new DecimalField(6);
            DecimalField yField = new DecimalField(6);
            DecimalField zField = new DecimalField(6);

            // The fields start at the vector (0, 1, 0), the positive y axis.
            xField.setText("0");
            yField.setText("1");
            zField.setText("0");

            // add the vector panel
            JPanel vectorPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            // Each field comes before its axis label. The right-aligned FlowLayout with zero gaps
            // keeps the three pairs tight on one line.
            vectorPanel.add(xField);
            vectorPanel.add(new JLabel("x "));
            vectorPanel.add(yField);
            vectorPanel.add(new JLabel("y "));
            vectorPanel.add(zField);
            vectorPanel.add(new JLabel("z"));

            // The option row gets an empty label as its value, and the vector panel is added below
            // it as a component of its own.
            optionsPanel.addOption("Alignment Vector", new JLabel());
            optionsPanel.addComponent(vectorPanel);

            /*
             * add the accept button listener
             */
            button.addActionListener(new AlignBondListener(this, bond, xField,
                    yField, zField, dialog));

            /*
             * display the dialog
             */
            dialog.add(
                    ButtonBar.createBar(
                            new Component[] {
                                    ButtonBar.createButton(dialog, null, false),
                                    button }, null
                    ), BorderLayout.SOUTH
            );
            // The dialog was made modal above, so this call blocks until the listener hides the
            // dialog.
            dialog.setVisible(true);
        }
    }

}
