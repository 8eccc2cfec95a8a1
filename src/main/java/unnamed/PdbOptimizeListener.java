package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Runs the PDB to JSON conversion of the optimization dialog.</p>
 * @see unnamed.PdbOptimizeDialog
 **/
final class PdbOptimizeListener implements ActionListener {

    /**The PDB to JSON optimization dialog.*/
    private final PdbOptimizeDialog dialog;

    PdbOptimizeListener(PdbOptimizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.optimize();
    }
}
