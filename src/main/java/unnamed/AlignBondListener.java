/*
 * Rotates a bond's whole molecule so that the bond points along the vector typed into the dialog,
 * then records the rotation in the workspace history. The fields are read only when Accept is
 * clicked, so the values used are whatever the user typed last. The bond direction runs from the
 * first atom to the second. The rotation axis is the cross product of the bond and alignment
 * vectors, and the angle is the angle between them. The pivot is the first atom's position, and
 * every atom and electron of that atom's molecule is moved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.vecmath.Vector3f;

final class AlignBondListener implements ActionListener
{
    /**
     * The bond, the fields and the dialog are handed over by AlignBondAction.perform. The action
     * supplies the workspace.
     */
    private BondRenderable bond;

    private DecimalField xField;
    private DecimalField yField;
    private DecimalField zField;

    private ModalDialog dialog;

    private AlignBondAction action;

    /**
     * Constructor for AlignBondListener.
     */
    AlignBondListener(AlignBondAction action, BondRenderable bond,
            DecimalField xField, DecimalField yField, DecimalField zField,
            ModalDialog dialog)
    {
        this.action = action;
        this.bond = bond;
        this.xField = xField;
        this.yField = yField;
        this.zField = zField;
        this.dialog = dialog;
    }

    // inherited abstract method
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        /*
         * get the bond vector
         */
        Vector3f bondVec = new Vector3f(
                this.bond.getSecondAtom().getPosition()
        );
        // The result is second minus first. For example, first at (0,0,0) and second at (1,0,0)
        // with an alignment of (0,1,0) give ortho = (0,0,1) and an angle of π/2.
        bondVec.sub(this.bond.getFirstAtom().getPosition());

        /*
         * get the alignment vector
         */
        Vector3f alignVec = new Vector3f(this.xField.getNumber().floatValue(),
                this.yField.getNumber().floatValue(),
                this.zField.getNumber().floatValue()
        );

        /*
         * get the angle between the vectors and an orthogonal vector
         */
        Vector3f ortho = new Vector3f();
        ortho.cross(bondVec, alignVec);
        // Vector3f.angle returns a value between 0 and π, taken from the arc cosine of the
        // normalised dot product.
        float angle = bondVec.angle(alignVec);

        // rotate the vectors accordingly
        Rotate3DAction rotate = new Rotate3DAction(this.action.workspace, angle,
                this.bond.getFirstAtom().getPosition(), ortho,
                this.bond.getFirstAtom().getMolecule().getAtoms(),
                this.bond.getFirstAtom().getMolecule().getElectrons(),
                null
        );
        // The rotation is applied by calling redo directly, and then the action is handed to the
        // history.
        rotate.redo();

        this.action.workspace.getHistory().execute(rotate, true);
        this.action.workspace.refresh();
        // Hiding the modal dialog lets the blocked setVisible call in AlignBondAction.perform
        // return.
        this.dialog.setVisible(false);
    }
}
