/*
 * Refills the first combo box with the angular numbers that occur in the shared orbital list for
 * the principal number chosen in the selector box. Both dependent boxes are emptied first. The
 * owner's initialized flag is cleared before the refill, which makes AddEntryListener return early
 * for as long as the flag stays false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComboBox;

final class ComboRefreshListener
    implements ActionListener
{
    private JComboBox firstCombo;
    private JComboBox secondCombo;
    private JComboBox selectorCombo;
    private OrbitalPanel owner;

    ComboRefreshListener(OrbitalPanel panel, JComboBox firstCombo,
            JComboBox secondCombo, JComboBox selectorCombo) {
        owner = panel;
        this.firstCombo = firstCombo;
        this.secondCombo = secondCombo;
        this.selectorCombo = selectorCombo;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.initialized = false;
        firstCombo.removeAllItems();
        secondCombo.removeAllItems();

        int selectedValue = (Integer)selectorCombo.getSelectedItem();
        ArrayList<Integer> list = new ArrayList<>();

        // Collect the distinct angular numbers for the selected principal number
        for (QuantumState state : (ArrayList<QuantumState>) OrbitalPanel.orbitals) {
            if (state.getPrincipalNumber() == selectedValue
                && !list.contains(state.getAngularNumber())) {

                list.add(state.getAngularNumber());
            }
        }

        // Gives ascending order, so angular numbers found in the order 2, 0, 1 are listed as 0, 1,
        // 2.
        Collections.sort(list);

        for (Integer integer : list) {
            firstCombo.addItem(integer);
        }
    }
}
