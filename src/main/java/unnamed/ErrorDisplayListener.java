/*
 * On each change event, builds a trial vector from a saved base, a scale setting and an offset,
 * feeds it to the solver, evaluates, shows the first returned value in the label and refreshes the
 * workspace.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.ojalgo.function.constant.PrimitiveMath;
import org.ojalgo.matrix.store.R064Store;

final class ErrorDisplayListener implements ChangeListener {

    private R064Store       originalStore;
    private FloatSetting    scaling;
    private R064Store       offsetStore;
    private UffForceField   solver;
    private JLabel          valueLabel;

    private LineSearchAction owner;

    ErrorDisplayListener(final LineSearchAction owner, final R064Store store, final FloatSetting scaling, final R064Store offset, final UffForceField solver, final JLabel label) {

        this.owner = owner;

        this.originalStore = store;
        this.scaling = scaling;
        this.offsetStore = offset;
        this.solver = solver;
        this.valueLabel = label;
    }

    @Override
    public final void stateChanged(final ChangeEvent event) {

        // Copying keeps originalStore unchanged, so each event starts from the same base instead
        // of compounding earlier scalings.
        R064Store store = R064Store.FACTORY.copy(this.originalStore);

        store.modifyAll(PrimitiveMath.MULTIPLY.by(-this.scaling.value));

        // Each element is now offset minus scaling times original; for an original of 2, a scaling
        // of 0.5 and an offset of 1, it becomes 0.
        store.modifyMatching(PrimitiveMath.ADD, this.offsetStore);

        this.solver.addGradientTo(store);

        this.solver.loadCoordinates();

        double value = this.solver.evaluate(true, false, false)[0];
        this.valueLabel.setText(Double.toString(value));

        this.owner.workspace.refresh();
    }

};
