/*
 * Rebuilds the tool configuration views whenever the kind combo fires. The chosen kind becomes the
 * first tree node, holding its primary items and then its extra items. Each child kind follows as
 * its own node, and the result replaces the owner's tree, tree handler and tree panel content. The
 * options panel is refilled with controls for that kind, and the active tool is dropped when it no
 * longer fits. Finally the dialog is validated so the new children are laid out.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class TreeSelectionHandler implements ActionListener {
    private JPanel treePanel;
    final ModalDialog detailsPanel;
    final ToolConfigPanel owner;

    TreeSelectionHandler(
            final ToolConfigPanel lOwner,
            final JPanel lTreePanel,
            final ModalDialog lDialog) {
        this.owner = lOwner;
        this.treePanel = lTreePanel;
        this.detailsPanel = lDialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        Object selItem = this.owner.kindCombo.getSelectedItem();
        // A separator cannot be chosen, so the selection steps back one entry; a separator must
        // therefore never be the first item in the combo.
        if (SeparatorComboBox.isSeparator(selItem)) {
            this.owner.kindCombo
                    .setSelectedIndex(this.owner.kindCombo
                            .getSelectedIndex() - 1);
            selItem = this.owner.kindCombo.getSelectedItem();
        }
        final ToolKind kind = (ToolKind) selItem;
        final Vector<Object> nodes =
                new Vector<Object>(kind.getChildren().length + 1);
        final Vector<Object> node = new MethodNodeVector(this, kind);
        node.addAll(Arrays.asList(kind.getPrimaryItems()));
        node.addAll(Arrays.asList(kind.getExtraItems()));
        nodes.add(node);
        for (final ToolKind sub : kind.getChildren()) {
            final Vector<Object> child = new SubMethodNodeVector(this, sub);
            child.addAll(Arrays.asList(sub.getPrimaryItems()));
            child.addAll(Arrays.asList(sub.getExtraItems()));
            nodes.add(child);
        }

        this.owner.tree = new ToolTree(nodes);
        // Runs from the last row upward, so rows that expanding inserts below a row never shift
        // the indexes still to be visited.
        for (int i = this.owner.tree.getRowCount() - 1; i >= 0; i--) {
            this.owner.tree.expandRow(i);
        }
        this.owner.treeHandler = new ToolTreeHandler(this.owner.tree, null);
        final CompactScrollPane pane = new CompactScrollPane(this.owner.tree);
        // The panel is cleared first so that only the new scroll pane remains in it.
        this.treePanel.removeAll();
        this.treePanel.add(pane, "Center");

        // Controls from the previous kind are removed; kinds without a case below get an empty
        // panel.
        this.owner.optionsPanel.removeAll();
        switch (kind) {
            case ROTATOR:
                this.owner.optionsPanel
                        .add(new JLabel("3D Rotation:"));
                this.owner.optionsPanel.add(new CheckBoxSetting(this.owner.rotatorSetting,
                        ""));
                break;
            case TRANSFORMER:
                this.owner.optionsPanel
                        .add(new JLabel("3D Rotation:"));
                this.owner.optionsPanel.add(new CheckBoxSetting(
                        this.owner.transformerSetting, ""));
                break;
            case HYPERLINK:
                this.owner.optionsPanel
                        .add(new JLabel("Link URL:"));
                this.owner.optionsPanel.add(new HyperlinkUrlField(this,
                        12));
                this.owner.optionsPanel.add(
                        new JLabel("Hover Color:"));
                this.owner.optionsPanel.add(new ColorSetting2(
                        this.owner.hoverColorSetting));
                break;
            case SKETCHER:
                final JButton optionsButton =
                        new JButton("Set Sketcher Options");
                optionsButton.addActionListener(new SketcherOptionsAction(this));
                this.owner.optionsPanel.add(optionsButton);
                break;
            default:
                break;
        }

        // Drops the active tool only when a tool is selected and either the kind has no target
        // class or the active tool is of another class. With a target class and no active tool,
        // nothing changes and the status label keeps its text.
        if (this.owner.selectedTool != null
                && (kind.getTargetClass() == null
                        || this.owner.activeTool != null
                        && this.owner.activeTool
                                .getClass() != kind.getTargetClass())) {
            this.owner.activeTool = null;
            this.owner.statusLabel.setText(
                    "<html><body><span style=\"color:#c10000;\">NONE"
                            + "</span></body></html>");
        }
        // Validation lays out the replaced tree and option controls.
        this.detailsPanel.validate();
    }
}
