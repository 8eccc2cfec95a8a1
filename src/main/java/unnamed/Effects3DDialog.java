/*
 * Builds a non-modal dialog for anaglyph 3D settings whose controls write AppOptions values and
 * refresh the workspace view right away. Toggles and choices share one Effects3DToggleListener,
 * and sliders share one Effects3DSliderListener; both call mainWindow.refresh. Each glasses button
 * writes its own anaglyph type and refreshes the view itself. Button icons come from one bundled
 * SVG, recolored per anaglyph type and rasterized with Batik at the display scale. The layout uses
 * one GridConstraints object that is advanced row by row with nextRow and nextColumn.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.ext.awt.RenderingHintsKeyExt;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.svg.SVGDocument;

/**
 * A dialog that customizes 3D effects.
 */
public final class Effects3DDialog extends ModalDialog {
    /**
     * Workspace associated with this.
     */
    final Workspace mainWindow;

    /**
     * Creates the glasses icon from the given dimension, on the given color.
     *
     * @param size   width and height of image
     * @param color1 primary color for the glasses (can be null)
     * @param color2 secondary color for the glasses
     * @return created image
     */
    private static AppIcon createGlassesIcon(int size, String color1,
            String color2) {
        // The requested size is in logical pixels; for example, 50 at a display scale of 1.5
        // becomes round(75.0) = 75 device pixels.
        if (DebugFlags.displayScale != 1.0) size = (int) Math.round(size * DebugFlags.displayScale);
        // try-with-resources closes the SVG stream on both success and failure.
        try (InputStream is
                = ResourceLoader.openResource("materials/images/panels/other/anaglyph_glasses.svg")) {
            String data = ResourceLoader.readText(is);
            /**
             * Replace default colors with appropriate anaglyph colors.
             */
            if (color1 != null) {
                // When color1 is null the SVG keeps its built-in colors and color2 is ignored;
                // otherwise the two fixed color codes are swapped by plain text replacement, so
                // every occurrence in the file changes.
                data = data.replace("#0095FF", color2);
                data = data.replace("#ED1C24", color1);
            }
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
            // The text is parsed with Batik's default XML parser class, using "file:" as the
            // document URI.
            SVGDocument doc = f.createSVGDocument(
                    "file:", new StringReader(data));
            GraphicsNode node;
            UserAgentAdapter agent = new UserAgentAdapter();
            BridgeContext bridgeCtx
                    = new BridgeContext(agent,
                            new DocumentLoader(agent));
            // STATIC mode builds the graphics tree once, with no scripting or animation updates.
            bridgeCtx.setDynamicState(BridgeContext.STATIC);
            // The bounds of the built tree drive both the fit scale and the centering below.
            Rectangle2D bounds = (node = new GVTBuilder().build(bridgeCtx,
                    doc)).getBounds();
            BufferedImage img = ImageFactory
                    .createImage(size, size);
            Graphics2D g2 = (Graphics2D) img.getGraphics();
            GraphicsSetup.applyRenderingHints(g2);
            // Batik reads this hint to learn which BufferedImage it is drawing into; the weak
            // reference does not keep the image alive.
            g2.setRenderingHint(RenderingHintsKeyExt.KEY_BUFFERED_IMAGE,
                    new WeakReference<BufferedImage>(img));

            // Fits the drawing into 95% of the square and keeps its aspect ratio by taking the
            // smaller axis ratio; with size 75 and bounds of 100 by 50, the ratios are 0.7125 and
            // 1.425, so scale is 0.7125 and the drawing spans about 71 by 36 pixels.
            final double SIZE_RATIO = 0.95;
            double scale = Math.min(SIZE_RATIO * (size / bounds.getWidth()),
                    SIZE_RATIO * (size / bounds.getHeight()));
            // The transforms apply to points in reverse order: the SVG center is moved to the
            // origin, scaled, then moved to the image center, so the drawing ends up centered.
            g2.translate(size / 2, size / 2);
            g2.scale(scale, scale);
            g2.translate(-bounds.getCenterX(), -bounds.getCenterY());
            /**
             * Paint the cropped SVG vector onto the graphics.
             */
            node.paint(g2);
            // Disposing releases the graphics context; the image keeps what was painted.
            g2.dispose();
            return new AppIcon(img);
        } catch (IOException ex) {
            // On a read or parse failure the trace is printed and null is returned, so the
            // caller's button gets no icon.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * One instance of each listener is shared by all the controls that use it.
     */
    private final Effects3DToggleListener toggleListener = new Effects3DToggleListener(this);
    private final Effects3DSliderListener sliderListener = new Effects3DSliderListener(this);

    /**
     * Constructs a dialog for 3D effects.
     *
     * @param mainWindow reference to the main window owner
     */
    public Effects3DDialog(final Workspace mainWindow) {
        super(mainWindow.getWindow().getFrame(), "3D Effects");
        this.mainWindow = mainWindow;

        // A non-modal dialog leaves the main window usable while it is open, so the refreshes
        // triggered by the controls can be watched live.
        setModal(false);

        JPanel content = getContentPanel();
        /**
         * Create the inner form that contains the stereogram settings.
         */
        GridConstraints cg = new GridConstraints();

        JPanel grid = new JPanel(new GridBagLayout());
        grid.setBorder(ButtonBar.border);
        // The fixed-width div makes Swing's HTML rendering wrap the notice at 420 pixels.
        JLabel label = new JLabel("<html><div width=420>"+
                "3D effects may require special hardware or external accessories. "
                + "Anaglyphs require anaglyph glasses.</div></html>");
        // FlatLaf applies its smaller "mini" text style to the notice.
        label.putClientProperty("FlatLaf.styleClass", "mini");
        // labelGrid is the same object as cg, so the anchor and gridwidth set on the next lines
        // are both set on cg itself.
        GridConstraints labelGrid = cg;
        cg.anchor = GridBagConstraints.LINE_START;
        labelGrid.gridwidth = GridBagConstraints.REMAINDER;
        grid.add(label, labelGrid);
        grid.add(Box.createVerticalStrut(10), cg.nextRow());

        ChoiceSetting s;
        // Each anaglyph setting control, including the Reverse Colors box below, calls
        // toggleListener, so the view refreshes on every change.
        addLabeledRow(grid, "Enable Anaglyphs", s = new ChoiceSetting(
                AppOptions.effect3dAnaglyphs, "On", "Off"), cg);
        s.addActionListener(toggleListener);

        CheckBoxSetting dcb;
        addLabeledRow(grid, "Use Dubois Method", dcb = new CheckBoxSetting(
                AppOptions.effect3dAnaglyphDubois, ""), cg);
        dcb.addActionListener(toggleListener);

        ChoiceOption cc;
        addLabeledRow(grid, "Eye", cc = new ChoiceOption(
                AppOptions.effect3dAnaglyphEye, new int[] {-1, 0, 1}, new String[] {"Left", "Both", "Right"}), cg);
        cc.addActionListener(toggleListener);

        grid.add(Box.createVerticalStrut(10), cg.nextRow());

        JLabel glassesLabel = ButtonBar.createLabel("Glasses", "h4");
        GridConstraints glassesGrid = cg.nextRow();
        glassesGrid.anchor = GridBagConstraints.LINE_START;
        grid.add(glassesLabel, glassesGrid);
        CheckBoxSetting flip = new CheckBoxSetting(AppOptions.effect3dAnaglyphFlip, "Reverse Colors");
        GridConstraints flipGrid = cg.nextColumn();
        flipGrid.anchor = GridBagConstraints.LINE_END;
        grid.add(flip, flipGrid);
        flip.addActionListener(toggleListener);

        /**
         * Create the anaglyph buttons.
         */
        JPanel glass2 = new JPanel();
        // The group keeps at most one glasses button selected at a time.
        ButtonGroup group = new ButtonGroup();
        JToggleButton button = createChannelButton("Red-cyan",
                AnaglyphType.RED_CYAN, group);
        glass2.add(button);
        JToggleButton greenMagentaButton = createChannelButton("Green-magenta", AnaglyphType.GREEN_MAGENTA, group);
        glass2.add(greenMagentaButton);
        JToggleButton amberBlueButton = createChannelButton("Amber-blue", AnaglyphType.AMBER_BLUE, group);
        glass2.add(amberBlueButton);
        // Green-magenta and amber-blue are selected only on an exact index match; any other stored
        // value, including an unknown one, selects red-cyan.
        if (AppOptions.effect3dAnaglyphType.value == AnaglyphType.GREEN_MAGENTA.getIndex()) greenMagentaButton.setSelected(true);
        else if (AppOptions.effect3dAnaglyphType.value == AnaglyphType.AMBER_BLUE.getIndex()) amberBlueButton.setSelected(true);
        else button.setSelected(true);
        GridConstraints glassPanelGrid = cg.nextRow();
        glassPanelGrid.gridwidth = GridBagConstraints.REMAINDER;
        grid.add(glass2, glassPanelGrid);

        grid.add(Box.createVerticalStrut(10), cg.nextRow());
        JLabel adjustmentsLabel = ButtonBar.createLabel("Adjustments", "h4");
        GridConstraints adjustmentsGrid = cg.nextRow();
        adjustmentsGrid.anchor = GridBagConstraints.LINE_START;
        grid.add(adjustmentsLabel, adjustmentsGrid);
        SliderSetting focalSlider;
        // Focal length ranges from 0 to 100, labeled Near to Far.
        addLabeledRow(grid, "Focal Length", focalSlider = new SliderSetting(mainWindow,
                AppOptions.effect3dAnaglyphFocalLength, 0, 100,
                "Near", "Far", 1, null, false, true), cg);
        focalSlider.addChangeListener(sliderListener);
        SliderSetting separationSlider;
        // Eye separation ranges from -100 to 100, labeled Less to More, and is shown with an "x"
        // unit.
        addLabeledRow(grid, "Eye Separation", separationSlider = new SliderSetting(mainWindow,
                AppOptions.effect3dAnaglyphEyeSeparation, -100, 100, "Less", "More",
                100, null, false, false), cg);
        separationSlider.setAdvanced(true);
        separationSlider.setUnit("x");
        separationSlider.addChangeListener(sliderListener);
        /**
         * Put the contents and a close button in their spots.
         */
        content.add(grid, BorderLayout.CENTER);
        // The bar's only button is Close.
        content.add(ButtonBar.createBar(new Component[] {
                ButtonBar.createButton(this, "Close", true)}, null),
                BorderLayout.SOUTH);
    }

    /**
     * Creates an anaglyph color combination button of a given type.
     *
     * @param title     title of button
     * @param type      type whose color combination to use for anaglyph
     * @param alignment button group the button joins
     * @return created button
     */
    private JToggleButton createChannelButton(final String title,
            final AnaglyphType type, ButtonGroup alignment) {
        // Icons are requested at 50 logical pixels and scaled inside createGlassesIcon.
        AppIcon icon = Effects3DDialog.createGlassesIcon(50,
                type.getFirstColor(), type.getSecondColor());
        JToggleButton b = new JToggleButton(title, icon);
        // Clicking stores the type's index in AppOptions and refreshes the view; the ButtonGroup
        // handles deselecting the other buttons.
        b.addActionListener(wx -> {
            AppOptions.effect3dAnaglyphType.value = type.getIndex();
            mainWindow.refresh();
        });
        alignment.add(b);
        // The text sits above the icon, centered over it.
        b.setVerticalTextPosition(AbstractButton.TOP);
        b.setHorizontalTextPosition(AbstractButton.CENTER);
        return b;
    }

    /**
     * Adds an additional row containing the given label and provided component.
     *
     * @param grid  target grid to add on
     * @param label title for component
     * @param comp  component
     * @param cg    originating grid constraints
     */
    private static void addLabeledRow(JComponent grid, final String label,
            final AbstractUnitPanel comp, GridConstraints cg) {
        JLabel labelC = new JLabel(label);
        // Each call starts a new row: the label goes left-aligned in the first column and the
        // component right-aligned in the next, spanning to the end of the row.
        GridConstraints labelGrid = cg.nextRow();
        labelGrid.anchor = GridBagConstraints.LINE_START;
        grid.add(labelC, labelGrid);
        GridConstraints compGrid = cg.nextColumn();
        compGrid.anchor = GridBagConstraints.LINE_END;
        compGrid.gridwidth = GridBagConstraints.REMAINDER;
        grid.add(comp, compGrid);
    }
}
