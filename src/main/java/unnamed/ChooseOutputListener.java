package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>This class is responsible for executing the process
 * of choosing the output location of the JSON file in conjunction
 * with {@link PdbOptimizeListener}.</p>
 * @see unnamed.PdbOptimizeDialog
 * @see unnamed.ChooseInputListener
 * @see unnamed.PdbOptimizeListener
 **/
final class ChooseOutputListener implements ActionListener {

    /**The PDB to JSON optimization dialog.*/
    private PdbOptimizeDialog dialog;

    /**
     * <p>Root constructor for the output location choosing process.</p>
     * @param dialog
     * The PDB-to-JSON dialog.
     **/
    ChooseOutputListener(PdbOptimizeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * PdbOptimizeDialog.init() opens the save chooser and sets the output path field. It does not
     * rebuild the dialog.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.init();
    }
}
