/*
 * Menu action that opens a dialog to translate, rotate, reflect, scale or invert content. perform
 * gathers atoms, electrons and surfaces from the whole model, the selection or the focused item,
 * depending on mode. It takes the centre of their bounding box as the default origin and builds
 * the input fields for the chosen transform type. A type-specific listener is attached to Accept;
 * it is given this action and the dialog. applyAndClose applies an edit, records it in history,
 * refreshes and hides the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.vecmath.Point3f;

public final class TransformAction2 extends MenuAction {
    /**
     * Picks which fields the dialog builds and which listener handles Accept.
     */
    private final TransformType type;
    
    /**
     * The targets for the transform:
     * 
     * TransformTarget.ALL - Everything in the scene/document
     * TransformTarget.SELECTION - Selected items in the scene
     * TransformTarget.FOCUSED - Item in focus in the scene
     */
    private final int mode;
    
    public TransformAction2(Workspace m, TransformType t, int md) {
        // The label is the target's name plus an ellipsis, e.g. "Selection..."; for FOCUSED the
        // transform type's own label is used.
        super(m, labelFor(md, t)+"...");
        type = t;
        mode = md;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void perform() {
        ArrayList<RenderableAtom> atoms = new ArrayList<>();
        ArrayList<ElectronRenderable> electrons = new ArrayList<>();
        ArrayList<AbstractSurface> surfaces = new ArrayList<>();
        // In each branch, electrons are collected only when isVisible() is false, and surface
        // objects only when they are AbstractSurface instances.
        switch (mode) {
            case TransformTarget.ALL:
                atoms.addAll(workspace.getModel().getAtoms());
                for (ElectronRenderable e : workspace.getModel().getElectrons()) {
                    if (!e.isVisible()) {
                        electrons.add(e);
                    }
                }
                for (AbstractSurfaceObject s : workspace.getModel().getSurfaces()) {
                    if (s instanceof AbstractSurface) {
                        surfaces.add((AbstractSurface) s);
                    }
                }
                break;
            case TransformTarget.FOCUSED:
                // With no current item all three lists stay empty, and the error dialog below is
                // shown.
                if (workspace.getModel().getSelection().getCurrent() != null) {
                    if (workspace.getModel().getSelection().getCurrent() instanceof RenderableAtom) {
                        atoms.add((RenderableAtom) workspace.getModel().getSelection().getCurrent());
                    } else if (workspace.getModel().getSelection().getCurrent() instanceof ElectronRenderable) {
                        ElectronRenderable e = (ElectronRenderable) workspace.getModel().getSelection().getCurrent();
                        if (!e.isVisible()) {
                            electrons.add(e);
                        }
                    } else {
                        AbstractSurfaceObject as;
                        // The assignment inside the condition runs only after the instanceof check
                        // passes, so the cast cannot fail.
                        if (workspace.getModel().getSelection().getCurrent() instanceof AbstractSurfaceObject
                        && (as = (AbstractSurfaceObject) workspace.getModel().getSelection().getCurrent()) instanceof AbstractSurface) {
                            surfaces.add((AbstractSurface) as);
                        }
                    }
                }
                break;
            case TransformTarget.SELECTION:
                atoms.addAll(workspace.getSelection().getAtoms());
                for (ElectronRenderable e : workspace.getSelection().getElectrons()) {
                    if (!e.isVisible()) {
                        electrons.add(e);
                    }
                }
                for (AbstractSurfaceObject s : workspace.getSelection().getSurfaces()) {
                    if (s instanceof AbstractSurface) {
                        surfaces.add((AbstractSurface) s);
                    }
                }
                break;
            default:
                break;
        }
        // An unknown mode goes through the default branch with empty lists and also ends here,
        // with an error naming the transform type.
        if (atoms.isEmpty() && electrons.isEmpty() && surfaces.isEmpty()) {
            MessageDialog q = new MessageDialog(MessageType.ERROR,
                new MessageContent("No Content to "+type.getLabel(),
                    "There is no content to "+type.getLabel().toLowerCase()+". "
                    +"Please add or select transformable content to your scene to use this function."),
                workspace.getWindow().getFrame(), null);
            q.show();
            return;
        }
        // Bounds start at the infinities so the first point sets both the minimum and the maximum
        // on each axis.
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float minZ = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        float maxZ = Float.NEGATIVE_INFINITY;
        for (Atom2 a : atoms) {
            minX = Math.min(a.getPosition().x, minX);
            minY = Math.min(a.getPosition().y, minY);
            minZ = Math.min(a.getPosition().z, minZ);
            maxX = Math.max(a.getPosition().x, maxX);
            maxY = Math.max(a.getPosition().y, maxY);
            maxZ = Math.max(a.getPosition().z, maxZ);
        }
        for (ElectronRenderable e : electrons) {
            minX = Math.min(e.getCenter().x, minX);
            minY = Math.min(e.getCenter().y, minY);
            minZ = Math.min(e.getCenter().z, minZ);
            maxX = Math.max(e.getCenter().x, maxX);
            maxY = Math.max(e.getCenter().y, maxY);
            maxZ = Math.max(e.getCenter().z, maxZ);
        }
        for (AbstractSurface as : surfaces) {
            // Every point from getChildren2 counts towards the bounds, through an unchecked cast
            // to a list of Point3f.
            for (Point3f p : (ArrayList<Point3f>) as.getChildren2()) {
                minX = Math.min(p.x, minX);
                minY = Math.min(p.y, minY);
                minZ = Math.min(p.z, minZ);
                maxX = Math.max(p.x, maxX);
                maxY = Math.max(p.y, maxY);
                maxZ = Math.max(p.z, maxZ);
            }
        }
        // This is the centre of the bounding box, not the mean position; e.g. x values 0, 1 and 10
        // give 5, not 3.67.
        final float centerX = (minX+maxX)/2;
        final float centerY = (minY+maxY)/2;
        final float centerZ = (minZ+maxZ)/2;
        final ModalDialog f = new ModalDialog(workspace.getWindow().getFrame(), type.getLabel());
        // Modal, so setVisible(true) at the end of perform blocks until the dialog is hidden.
        f.setModal(true);
        final OptionsBuilder o = new OptionsBuilder();
        f.add(o, BorderLayout.CENTER);
        o.setBorder(ButtonBar.border);
        JButton tfmButton = new JButton("Accept");
        // Pressing Enter in the dialog triggers Accept.
        f.getRootPane().setDefaultButton(tfmButton);
        switch (type) {
            case TRANSLATE:
                final DecimalField tx = new DecimalField(6);
                final DecimalField ty = new DecimalField(6);
                final DecimalField tz = new DecimalField(6);
                // The translation defaults to the zero vector.
                tx.setText("0");
                ty.setText("0");
                tz.setText("0");
                JPanel tp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                tp.add(tx);
                tp.add(new JLabel("x "));
                tp.add(ty);
                tp.add(new JLabel("y "));
                tp.add(tz);
                tp.add(new JLabel("z"));
                o.addOption("Translation Vector ("+Symbols.ANGSTROM_SIGN.getSymbol()+")", new JLabel());
                o.addComponent(tp);
                tfmButton.addActionListener(new TranslateListener(this, f, tx, ty, tz, atoms, electrons, surfaces));
                break;
            case ROTATE:
                final DecimalField ra = new DecimalField(6);
                // The rotation defaults to 0 degrees about the content centre.
                ra.setText("0");
                o.addOption("Magnitude (degrees)", ra);
                final DecimalField rox = new DecimalField(6);
                final DecimalField roy = new DecimalField(6);
                final DecimalField roz = new DecimalField(6);
                rox.setText(Formats.decimal.format(centerX));
                roy.setText(Formats.decimal.format(centerY));
                roz.setText(Formats.decimal.format(centerZ));
                JPanel rp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                rp.add(rox);
                rp.add(new JLabel("x "));
                rp.add(roy);
                rp.add(new JLabel("y "));
                rp.add(roz);
                rp.add(new JLabel("z"));
                o.addOption("Origin ("+Symbols.ANGSTROM_SIGN.getSymbol()+")", new JLabel());
                o.addDescription("Origin defaults to content center");
                o.addComponent(rp);
                final DecimalField rax = new DecimalField(6);
                final DecimalField ray = new DecimalField(6);
                final DecimalField raz = new DecimalField(6);
                // The default axis is (0, 1, 0), the y axis.
                rax.setText("0");
                ray.setText("1");
                raz.setText("0");
                JPanel ap = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                ap.add(rax);
                ap.add(new JLabel("x "));
                ap.add(ray);
                ap.add(new JLabel("y "));
                ap.add(raz);
                ap.add(new JLabel("z"));
                o.addOption("Rotation Axis", new JLabel());
                o.addComponent(ap);
                tfmButton.addActionListener(new RotateListener(this, f, ra, rox, roy, roz, rax, ray, raz, atoms, electrons, surfaces));
                break;
            case REFLECT:
                final DecimalField rfx = new DecimalField(6);
                final DecimalField rfy = new DecimalField(6);
                final DecimalField rfz = new DecimalField(6);
                // The reflection origin defaults to the content centre.
                rfx.setText(Formats.decimal.format(centerX));
                rfy.setText(Formats.decimal.format(centerY));
                rfz.setText(Formats.decimal.format(centerZ));
                JPanel bp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                bp.add(rfx);
                bp.add(new JLabel("x "));
                bp.add(rfy);
                bp.add(new JLabel("y "));
                bp.add(rfz);
                bp.add(new JLabel("z"));
                o.addOption("Origin ("+Symbols.ANGSTROM_SIGN.getSymbol()+")", new JLabel());
                o.addDescription("Origin defaults to content center");
                o.addComponent(bp);
                final DecimalField rplx = new DecimalField(6);
                final DecimalField rply = new DecimalField(6);
                final DecimalField rplz = new DecimalField(6);
                // The default plane normal is (1, 0, 0), so the plane is parallel to y and z and
                // passes through the origin.
                rplx.setText("1");
                rply.setText("0");
                rplz.setText("0");
                JPanel pp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                pp.add(rplx);
                pp.add(new JLabel("x "));
                pp.add(rply);
                pp.add(new JLabel("y "));
                pp.add(rplz);
                pp.add(new JLabel("z"));
                o.addOption("Reflection Plane Normal Vector", new JLabel());
                o.addComponent(pp);
                tfmButton.addActionListener(new ReflectListener(this, f, rfx, rfy, rfz, rplx, rply, rplz, atoms, electrons, surfaces));
                break;
            case SCALE:
                final DecimalField sox = new DecimalField(6);
                final DecimalField soy = new DecimalField(6);
                final DecimalField soz = new DecimalField(6);
                sox.setText(Formats.decimal.format(centerX));
                soy.setText(Formats.decimal.format(centerY));
                soz.setText(Formats.decimal.format(centerZ));
                JPanel cp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                cp.add(sox);
                cp.add(new JLabel("x "));
                cp.add(soy);
                cp.add(new JLabel("y "));
                cp.add(soz);
                cp.add(new JLabel("z"));
                o.addOption("Origin ("+Symbols.ANGSTROM_SIGN.getSymbol()+")", new JLabel());
                o.addDescription("Origin defaults to content center");
                o.addComponent(cp);
                final DecimalField scx = new DecimalField(6);
                final DecimalField scy = new DecimalField(6);
                final DecimalField scz = new DecimalField(6);
                // Scale factors default to 1 on each axis, and each field is flagged with
                // setNonZero.
                scx.setText("1");
                scy.setText("1");
                scz.setText("1");
                scx.setNonZero(true);
                scy.setNonZero(true);
                scz.setNonZero(true);
                JPanel sp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                sp.add(scx);
                sp.add(new JLabel("x "));
                sp.add(scy);
                sp.add(new JLabel("y "));
                sp.add(scz);
                sp.add(new JLabel("z"));
                o.addOption("Scale Factors", new JLabel());
                o.addComponent(sp);
                tfmButton.addActionListener(new ScaleListener(this, f, sox, soy, soz, scx, scy, scz, atoms, electrons, surfaces));
                break;
            case INVERT:
                final DecimalField iox = new DecimalField(6);
                final DecimalField ioy = new DecimalField(6);
                final DecimalField ioz = new DecimalField(6);
                // Inversion takes only a centre, defaulting to the content centre.
                iox.setText(Formats.decimal.format(centerX));
                ioy.setText(Formats.decimal.format(centerY));
                ioz.setText(Formats.decimal.format(centerZ));
                JPanel ip = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                ip.add(iox);
                ip.add(new JLabel("x "));
                ip.add(ioy);
                ip.add(new JLabel("y "));
                ip.add(ioz);
                ip.add(new JLabel("z"));
                o.addOption("Origin ("+Symbols.ANGSTROM_SIGN.getSymbol()+")", new JLabel());
                o.addDescription("Origin defaults to content center");
                o.addComponent(ip);
                tfmButton.addActionListener(new InvertListener(this, f, iox, ioy, ioz, atoms, electrons, surfaces));
                break;
            // Any other type adds no fields and leaves Accept without a listener.
            default:
                break;
        }
        // The button bar goes at the bottom, with Accept as the last button.
        f.add(ButtonBar.createBar(new Component[] { 
            ButtonBar.createButton(f, null, false), tfmButton
        }, null), BorderLayout.SOUTH);
        f.setVisible(true);
    }

    /**
     * The edit is applied with redo before it is handed to the history with execute(e, true). The
     * view is then refreshed and the dialog hidden, which lets the modal setVisible call in
     * perform return.
     */
    final void applyAndClose(ModalDialog f, EditAction e) {
        e.redo();
        workspace.getHistory().execute(e, true);
        workspace.refresh();
        f.setVisible(false);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTooltip() {
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void configureMenuItem(JMenuItem i) { }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void updateMenuItem(JMenuItem item, int type) {
        // Only for update type 1 and the SELECTION mode: the item is enabled when at least one
        // atom is selected. Selected electrons or surfaces alone do not enable it, and other calls
        // leave the enabled state unchanged.
        if (type == 1 && mode == TransformTarget.SELECTION) {
        	item.setEnabled(!workspace.getSelection().getAtoms().isEmpty());
        }
    }
    
    /**
     * Maps the target mode to a menu label; an unknown mode gives "".
     */
    private static String labelFor(int d, TransformType t) {
        switch (d) {
            case TransformTarget.ALL:
                return "All";
            case TransformTarget.SELECTION:
                return "Selection";
            case TransformTarget.FOCUSED:
                return t.getLabel();
        }
        return "";
    }
}
