/*
 * A dialog that converts between a line-notation string and drawn structures, in both directions.
 * In the text-to-structure path, updateFromText parses the field with the selected format's
 * exporter, fills four shared lists, fits them into the canvas and enables the buttons. In the
 * structure-to-text path, layoutContent copies the document selection into the same lists and
 * refreshText writes them back as text. The lists are read by the canvas and by the clipboard,
 * start-point and transfer code. scale and selected tie the canvas drawing to the mouse listeners.
 * The graph area exists only while the dialog is expanded; collapse clears everything.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

public final class LineNotationPad extends DoodleWidgetDialog implements ComponentListener {
    /**
     * The four lists are final and only ever cleared and refilled in place, so every helper
     * holding a reference sees the current content. The first node counts as the start point:
     * selected is set to it, and the click listener moves a chosen atom to the front.
     */
    final ArrayList nodes = new ArrayList<>();
    final ArrayList edges = new ArrayList<>();
    final ArrayList arrows = new ArrayList<>();
    final ArrayList textItems = new ArrayList<>();
    final NotationTextArea contentField;
    private final NamedToolbarAction readButton;
    private final NamedToolbarAction addButton;
    private final NamedToolbarAction copyButton;
    final NamedGroupedToolbarAction startPointToggle;
    private final MessageList messageList = new MessageList();
    private final JPanel controlsPanel;
    private final JPanel graphPanel;
    final JComboBox formatCombo;
    /**
     * The zoom factor set by fitToView. The canvas scales its drawing by it, and the start-point
     * listeners divide mouse coordinates by it.
     */
    double scale;
    /**
     * The atom the canvas circles when not dragging.
     */
    Atom3 selected = null;
    /**
     * The text last parsed. Submitting an unchanged string does nothing.
     */
    private String lastText = null;

    public LineNotationPad(Document2 document) {
        // The collapsed size is 280x100; expanding grows the height to 300.
        super(document, 280, 100, "Line Notation Pad", "line_notation_pad");
        expandedHeight = 300;
        addComponentListener(this);
        controlsPanel = new JPanel(new GridBagLayout());
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        GridConstraints constraints = new GridConstraints();
        addButton = ButtonBar.createButton(document, true, "Add to Document", "toolbars/insert", new AddToDocumentListener(this), true);
        readButton = ButtonBar.createButton(document, false, "Read Content", "toolbars/read", new ReadContentListener(this), false);
        copyButton = ButtonBar.createButton(document, false, "Copy to System Clipboard as Text", "toolbars/copy", new CopyToClipboardListener(this, document), true);
        // The toggle has no listener of its own. The mouse listeners on the canvas read its
        // selected state.
        startPointToggle = ButtonBar.createButton(document, false, "Choose Start Point", "toolbars/start_flag", null, true, false, null);
        NonFloatingToolBar toolBar = new NonFloatingToolBar(0);
        toolBar.add(readButton);
        toolBar.add(addButton);
        toolBar.add(startPointToggle);
        toolBar.add(copyButton);
        toolBar.add(createClearButton());
        // The toolbar row uses the inherited layoutConstraints and spans all remaining columns.
        GridConstraints toolBarConstraints = layoutConstraints;
        toolBarConstraints.weightx = 0.0;
        toolBarConstraints.weighty = 0.0;
        toolBarConstraints.gridwidth = GridBagConstraints.REMAINDER;
        toolBarConstraints.anchor = GridBagConstraints.LINE_START;
        controlsPanel.add(toolBar, toolBarConstraints);
        formatCombo = new JComboBox<>(new FileFormat2[]{FileFormat2.ROSDAL, FileFormat2.SMILES, FileFormat2.INCHI, FileFormat2.SLN});
        formatCombo.addActionListener(new FormatChangeListener(this));
        // Changing the selection fires FormatChangeListener, which does nothing until the pad is
        // expanded.
        formatCombo.setSelectedItem(FileFormat2.SMILES);
        GridConstraints labelConstraints = constraints.nextRow();
        labelConstraints.weightx = 0.0;
        labelConstraints.weighty = 0.0;
        labelConstraints.anchor = GridBagConstraints.LINE_END;
        controlsPanel.add(ButtonBar.createLabel("Format", "h4"), labelConstraints);
        GridConstraints comboConstraints = constraints.nextColumn();
        comboConstraints.weighty = 0.0;
        comboConstraints.fill = GridBagConstraints.BOTH;
        comboConstraints.anchor = GridBagConstraints.LINE_START;
        controlsPanel.add(formatCombo, comboConstraints);
        contentField = new NotationTextArea(this, false, "Line notation content");
        GridConstraints fieldConstraints = constraints.nextRow();
        fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
        fieldConstraints.weighty = 0.0;
        fieldConstraints.fill = GridBagConstraints.BOTH;
        controlsPanel.add(contentField, fieldConstraints);
        // The controls go into the content's first row. The graph panel is added only by expand.
        GridConstraints panelConstraints = constraints.reset().nextRow();
        panelConstraints.fill = GridBagConstraints.BOTH;
        panelConstraints.weighty = 0.0;
        content.add(controlsPanel, panelConstraints);
        // This panel is kept aside: expand adds it to the content and collapse removes it.
        graphPanel = new JPanel(new GridBagLayout());
        dragPanel = new NotationCanvas(this, this, true, true);
        dragPanel.addMouseListener(new StartPointClickListener(this));
        dragPanel.addMouseMotionListener(new StartPointHoverListener(this));
        // A preferred height of 1 leaves nearly all the height as extra space. The weights 0.6 and
        // 0.4 split it between the canvas and the message list.
        dragPanel.setPreferredSize(new Dimension(expandedWidth, 1));
        GridConstraints canvasConstraints = constraints.reset();
        canvasConstraints.fill = GridBagConstraints.BOTH;
        canvasConstraints.weighty = 0.6f;
        graphPanel.add(dragPanel, canvasConstraints);
        CompactScrollPane scrollPane = new CompactScrollPane(messageList);
        scrollPane.setBorder(new MatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
        scrollPane.setPreferredSize(new Dimension(expandedWidth, 1));
        GridConstraints listConstraints = constraints.nextRow();
        listConstraints.fill = GridBagConstraints.BOTH;
        listConstraints.weighty = 0.4f;
        graphPanel.add(scrollPane, listConstraints);
    }

    /**
     * Only nodes and text items count. Edges and molecules alone do not make content.
     */
    public final boolean hasContent() {
        return (nodes != null && !nodes.isEmpty()) || (textItems != null && !textItems.isEmpty());
    }

    /**
     * Fits everything into 92% of the canvas and centres it. Example: a 400x200 canvas with
     * 800x100 bounds centred at (500, 60) gives scale min(2, 0.5) * 0.92 = 0.46. The model-space
     * view is then 869.6x434.8, so the shift is (434.8 - 500, 217.4 - 60) = (-65.2, 157.4).
     */
    private void fitToView() {
        if ((nodes == null || nodes.size() == 0) && (textItems == null || textItems.size() == 0)) {
            return;
        }
        // Each molecule's bounds and layout are refreshed before the bounds are measured. This
        // happens again after the atoms move.
        for (Molecule molecule : (ArrayList<Molecule>) arrows) {
            molecule.refreshBounds();
            new MoleculeView(molecule.getAtoms(), molecule.getBonds()).layout().apply();
        }
        Rectangle2D bounds = ExportSettings.getBounds(nodes, edges, textItems, true);
        float w = (float) dragPanel.getWidth();
        float h = (float) dragPanel.getHeight();
        scale = 1.0;
        // Scale stays at 1 unless the bounds are larger than the canvas, so small content is not
        // enlarged.
        if (bounds.getHeight() > h || bounds.getWidth() > w) {
            double sx = h / bounds.getHeight();
            double sy = w / bounds.getWidth();
            scale = Math.min(sx, sy);
        }
        scale *= 0.92;
        float newW = (float)(w / scale);
        float newH = (float)(h / scale);
        float cx = (newW / 2);
        float cy = (newH / 2);
        cx -= (float) bounds.getCenterX();
        cy -= (float) bounds.getCenterY();
        // Only atoms and labeled text items are shifted. Other entries in textItems keep their
        // positions.
        for (Atom3 atom : (ArrayList<Atom3>) nodes) {
            atom.setLocation(atom.getPosition().x + cx, atom.getPosition().y + cy);
        }
        for (Molecule molecule : (ArrayList<Molecule>) arrows) {
            molecule.refreshBounds();
            new MoleculeView(molecule.getAtoms(), molecule.getBonds()).layout().apply();
        }
        for (Bond4 item : (ArrayList<Bond4>) textItems) {
            if (item instanceof LabeledItem) {
                LabeledItem li = (LabeledItem) item;
                li.moveBy(cx, cy, false);
            }
        }
    }

    @Override
    public final void componentHidden(ComponentEvent e) {
    }

    @Override
    public final void componentMoved(ComponentEvent e) {
    }

    /**
     * Content is refitted and recentred on every resize.
     */
    @Override
    public final void componentResized(ComponentEvent event) {
        fitToView();
        dragPanel.repaint();
    }

    @Override
    public final void componentShown(ComponentEvent e) {
    }

    @Override
    public final void layoutContent() {
        // Nothing happens unless the document selection contains atoms, so an empty selection
        // leaves the current content alone.
        if (!doodleMediator.getSelection().getAtoms().isEmpty()) {
            nodes.clear();
            edges.clear();
            arrows.clear();
            textItems.clear();
            // The selection is copied, so edits in the pad do not touch the document's own
            // objects.
            AbstractCopier copier = new DefaultCopier();
            copier.copySelection(doodleMediator.getSelection().getAtoms(), doodleMediator.getSelection().getBonds(), doodleMediator.getSelection().getItems());
            this.nodes.addAll(copier.getAtoms());
            this.edges.addAll(copier.getBonds());
            new MoleculeView(nodes, edges).layout().apply();
            arrows.addAll(copier.getCopies());
            textItems.addAll(copier.getMatches());
            // The text is written before the first node is selected. Of the buttons, only the add
            // button is re-enabled here.
            refreshText();
            selected = (Atom3) this.nodes.get(0);
            expand();
            fitToView();
            addButton.setEnabled(hasContent());
            dragPanel.repaint();
        }
    }

    protected final void updateFromText() {
        String text = contentField.getText();
        // Comparing with the last parsed text stops repeated Read presses or submits from
        // reparsing and resetting the view.
        if (text.equals(lastText)) {
            return;
        }
        lastText = text;
        this.nodes.clear();
        this.edges.clear();
        arrows.clear();
        textItems.clear();
        FileFormat2 dst = (FileFormat2) formatCombo.getSelectedItem();
        // With InChI selected, text beginning with RInChI is read by the RInChI exporter instead.
        if (dst == FileFormat2.INCHI && text.startsWith("RInChI")) {
            dst = FileFormat2.RINCHI;
        }
        Exporter exporter = dst.getExporter();
        // A parse exception is printed, and processing goes on. The messages and whatever was
        // collected are still shown, and the canvas then shows Invalid Input for empty lists.
        try (InputSource in = new InputSource(text)) {
            exporter.read(in);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        messageList.showMessages((ValidatingExporter) exporter);
        exporter.collect(nodes, edges, arrows, textItems, null);
        // The pad expands even when nothing was parsed, so the message list becomes visible.
        expand();
        // Selection and fitting run only when atoms were parsed. The buttons follow hasContent
        // either way.
        if (!nodes.isEmpty()) {
            selected = (Atom3) nodes.get(0);
            fitToView();
        }
        boolean hasContent = hasContent();
        addButton.setEnabled(hasContent);
        startPointToggle.setEnabled(hasContent);
        copyButton.setEnabled(hasContent);
        dragPanel.repaint();
    }

    final void refreshText() {
        FileFormat2 dst = (FileFormat2) formatCombo.getSelectedItem();
        // When RInChI is enabled in settings and the text items contain a non-empty part, InChI
        // output is written as RInChI.
        if (dst == FileFormat2.INCHI && Settings.rinchiEnabled.value) {
            if (MoleculeUtils.hasNonEmptyPart(textItems)) {
                dst = FileFormat2.RINCHI;
            }
        }
        ValidatingExporter e2 = (ValidatingExporter) dst.getExporter();
        // Non-strict writing lets the output be produced while problems are listed as messages.
        e2.setStrict(false);
        StringWriter writer = new StringWriter();
        try (BufferedWriter bw = new BufferedWriter(writer)) {
            e2.write(bw, "From Widget", nodes, edges, textItems, new ExportOptions(), null);
            messageList.showMessages(e2);
        } catch (IOException | FormatException | ParseException ex) {
            ex.printStackTrace();
        }
        // Whatever the writer received is put into the field, even after a write error. lastText
        // is not updated, so reading this text parses it again.
        contentField.setText(writer.toString());
    }

    @Override
    public final void expand() {
        // The expanded flag guards against adding the graph panel twice. It goes in the third row,
        // below the controls.
        if (!expanded) {
            GridConstraints constraints = new GridConstraints();
            GridConstraints graphConstraints = constraints.nextRow().nextRow();
            graphConstraints.fill = GridBagConstraints.BOTH;
            content.add(graphPanel, graphConstraints);
            super.expand();
        }
    }

    /**
     * Disables the buttons, empties the field and all four lists, and removes the graph area
     * before the base class collapses.
     */
    @Override
    public final void collapse() {
        addButton.setEnabled(false);
        startPointToggle.setEnabled(false);
        copyButton.setEnabled(false);
        contentField.setText("");
        nodes.clear();
        edges.clear();
        arrows.clear();
        textItems.clear();
        dragPanel.repaint();
        content.remove(graphPanel);
        super.collapse();
    }

    public final void addToDocument() {
        if (hasContent()) {
            // The molecules and text items are handed to the model. Nothing is added while the pad
            // holds no nodes or text items.
            doodleMediator.getModel().addMolecules(arrows, textItems);
        }
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final DocumentTransferable createMediatorPanel() {
        // Drags from the pad transfer its current nodes, edges and text items.
        return new DocumentTransferable(doodleMediator, nodes, edges, textItems);
    }
}
