/*
 * Refills the first combo box with the magnetic numbers found in the shared orbital list for the
 * principal number in the second box and the angular number in the value box. Each number is
 * wrapped in a SignedIntLabel and added in ascending order. The owner's initialized flag stays
 * false during the refill and is set back to true only once the box is filled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComboBox;

final class SecondComboRefreshListener
    implements ActionListener
{
    private JComboBox firstCombo;
    private JComboBox secondCombo;
    private JComboBox valueCombo;
    private OrbitalPanel owner;

    SecondComboRefreshListener(OrbitalPanel panel, JComboBox firstCombo,
            JComboBox secondCombo, JComboBox valueCombo) {
        owner = panel;
        this.firstCombo = firstCombo;
        this.secondCombo = secondCombo;
        this.valueCombo = valueCombo;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.initialized = false;
        firstCombo.removeAllItems();

        int selectedValue = (Integer)secondCombo.getSelectedItem();
        
        // Return if a selection is not yet possible
        if (valueCombo.getSelectedItem() == null)
            return;

        // An early return above leaves the initialized flag false.
        int secondValue = (Integer)valueCombo.getSelectedItem();
        ArrayList<Integer> list = new ArrayList<>();

        // Collect the distinct magnetic numbers for the selected principal
        // and angular numbers
        for (QuantumState state : (ArrayList<QuantumState>) OrbitalPanel.orbitals) {
            if (state.getPrincipalNumber() == selectedValue
                && state.getAngularNumber() == secondValue
                && !list.contains(state.getMagneticNumber())) {

                list.add(state.getMagneticNumber());
            }
        }

        Collections.sort(list);

        for (Integer integer : list) {
            firstCombo.addItem(new SignedIntLabel(integer));
        }
        
        // The flag is set before the selection below so that listeners checking it handle that
        // selection. With five entries, for example magnetic numbers -2 to 2, the index is 5 / 2 =
        // 2, which selects 0.
        owner.initialized = true;
        
        // Select the middle entry by default.
        firstCombo.setSelectedIndex(firstCombo.getItemCount() / 2);
    }
}
