/*
 * Reacts to a combo box action by building a quantum state from three selections and showing it on
 * the owner's canvas. The principal and angular numbers come from the first two boxes as Integers,
 * and the magnetic number comes from the SignedIntLabel in the third box. It then finds the first
 * entry in the shared orbital list with the same three numbers and shows that entry's label in
 * bold in the owner's info label.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

final class AddEntryListener
    implements ActionListener
{
    private JComboBox firstCombo;
    private JComboBox secondCombo;
    private JComboBox valueCombo;
    private OrbitalPanel owner;

    AddEntryListener(OrbitalPanel panel, JComboBox firstCombo,
            JComboBox secondCombo, JComboBox valueCombo) {
        owner = panel;
        this.firstCombo = firstCombo;
        this.secondCombo = secondCombo;
        this.valueCombo = valueCombo;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // If we haven't yet finished initializing the JComboBoxes, we don't
        // want to do anything.
        if (!owner.initialized) {
            return;
        }

        QuantumState state;
        int principal = (Integer)firstCombo.getSelectedItem();
        int angular = (Integer)secondCombo.getSelectedItem();
        int magnetic;

        // An empty third box means no magnetic number can be read yet, so nothing is drawn.
        if (valueCombo.getSelectedItem() == null) {
            return;
        }

        magnetic = ((SignedIntLabel)valueCombo.getSelectedItem()).getValue();
        state = new QuantumState(principal, angular, magnetic);

        owner.canvas.setOrbital(state);

        for (QuantumState tmpState : (ArrayList<QuantumState>) OrbitalPanel.orbitals) {
            if (tmpState.getPrincipalNumber() == principal
                && tmpState.getAngularNumber() == angular
                && tmpState.getMagneticNumber() == magnetic) {

                // When no entry matches, the info label keeps its previous text.
                owner.infoLabel.setText("<html><strong>" + tmpState.getLabel()
                        + "</strong></html>");
                break;
            }
        }
    }
}
