package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>This class is responsible for executing the process
 * of choosing input PDB files to convert to JSON in conjunction
 * with {@link PdbOptimizeListener}.</p>
 * @see unnamed.PdbOptimizeDialog
 * @see unnamed.ChooseOutputListener
 * @see unnamed.PdbOptimizeListener
 **/
final class ChooseInputListener implements ActionListener {

    /**The PDB to JSON optimization dialog.*/
    private PdbOptimizeDialog dialog;

    /**
     * <p>Root constructor for the input PDB file choosing process.</p>
     * @param dialog
     * The PDB-to-JSON dialog.
     **/
    ChooseInputListener(PdbOptimizeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * This only fills in the input and output path fields. No file is read until Optimize is
     * pressed.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.chooseInputFile();
    }
}
