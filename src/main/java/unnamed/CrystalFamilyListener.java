package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * <p>This class is responsible for rendering an update
 * to the unit cell information based on the selected
 * crystal family.</p>
 * @see unnamed.CarbonNanotubeDialog
 **/
final class CrystalFamilyListener implements ActionListener {

    /**The crystal family combo dropdown box.*/
    private JComboBox combo;
    /**The carbon nanotube parameters dialog.*/
    private CarbonNanotubeDialog dialog;

    /**
     * Root constructor for crystal family listeners that are associated
     * with the carbon nanotube simulation.
     * @param dialog
     * The carbon nanotube parameters dialog.
     * @param combo
     * The crystal family combo dropdown box.
     **/
    CrystalFamilyListener(CarbonNanotubeDialog dialog, JComboBox combo) {
        this.dialog = dialog;
        this.combo = combo;
    }

    /**
     * Each family change overwrites all three buffer fields, discarding whatever the user typed in
     * them.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        /*Render default values associated with planar graphene.*/
        if("Planar (unrolled)".equals(combo.getSelectedItem())){
            dialog.cellAField.setText(Formats.decimal.format(0L));
            dialog.cellBField.setText(Formats.decimal.format(1.6735f));
            dialog.cellCField.setText(Formats.decimal.format(0L));
            return;
        }
        /*Render default values for a 3D nanotube (both cubic and hexagonal).*/
        dialog.cellAField.setText(Formats.decimal.format(1.6735f));
        dialog.cellBField.setText(Formats.decimal.format(1.6735f));
        dialog.cellCField.setText(Formats.decimal.format(0L));
    }
}
