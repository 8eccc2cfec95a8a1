package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.measure.converter.UnitConverter;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * A panel for editing a width and a height in centimetres, inches,
 * millimetres or pixels, with a button to swap both values.
 */
public final class DimensionPanel2 extends AbstractUnitPanel
{
    /**
     * These fields are package-private because the key, swap and unit listeners read them
     * directly.
     */
    JComboBox   unitCombo;
    DecimalField   widthField, heightField;
    private SwapButton swapButton;
    private ArrayList  unitList;
    DimensionValue widthModel, heightModel;
    Workspace source;

    /**
     * With this constructor source stays null, so the listeners write to the two models instead of
     * marking the project modified.
     */
    public DimensionPanel2(DimensionValue widthModel,
                           DimensionValue heightModel)
    {
        this.widthModel = widthModel;
        this.heightModel = heightModel;
        buildLayout();
    }

    /**
     * With this constructor the models stay null. Every path that touches them checks source ==
     * null first.
     */
    public DimensionPanel2(Workspace source)
    {
        this.source = source;
        buildLayout();
    }

    /**
     * Build the panel.
     */
    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        GridConstraints con = new GridConstraints();

        setBorder(new EmptyBorder(5, 5, 5, 5));

        // Start with the available units - centi, inch, milli, pixel
        unitList = new ArrayList(4);
        // The combo lists the units in this order. Every conversion goes through pixels, the unit
        // that the models and the canvas use.
        unitList.add(SI.CENTI(SI.METER));
        unitList.add(NonSI.INCH);
        unitList.add(SI.MILLI(SI.METER));
        unitList.add(NonSI.PIXEL);

        // The previously selected unit, and the unit label to the right of the height field
        final ArrayList activeList = new ArrayList(1);
        // This list holds exactly one unit, the one the fields were last shown in. It starts as
        // pixels to match the combo's initial selection.
        activeList.add(NonSI.PIXEL);
        final JLabel awayDisplay = new JLabel("  " + NonSI.PIXEL);

        // The combo itself
        unitCombo = new JComboBox(unitList.toArray());
        // The selection is set before the unit listener is added, so no conversion runs during
        // construction.
        unitCombo.setSelectedItem(NonSI.PIXEL);

        // The dimension fields
        widthField = new DecimalField(5);
        heightField = new DecimalField(5);

        //Add listeners
        unitCombo.addActionListener(new UnitSelectionListener(this,awayDisplay,activeList));
        // Decimals are needed because centimetre and inch values are usually fractional.
        widthField.setAllowDecimals(true);
        widthField.addKeyListener(new WidthKeyListener2(this));
        heightField.setAllowDecimals(true);
        heightField.addKeyListener(new HeightKeyListener2(this));

        // Create swap button
        swapButton = new SwapButton(this);

        // Add the listener for swap button
        swapButton.addActionListener(new SwapListener(this));
        // The width is fixed at 20. Vertical fill with a REMAINDER height lets the button span
        // both rows beside the fields.
        swapButton.setPreferredSize(new Dimension(20, -1));
        swapButton.setToolTipText("Exchange Dimensions");
        final GridConstraints swapCon = con.nextRow();
        swapCon.gridheight = GridBagConstraints.REMAINDER;
        swapCon.fill = GridBagConstraints.VERTICAL;
        add(swapButton, swapCon);

        // Now add width
        final GridConstraints widthLabelCon = con.nextColumn();
        widthLabelCon.anchor = GridBagConstraints.LINE_END;
        widthLabelCon.weightx = 0.0;
        add(new JLabel("Width:"), widthLabelCon);
        final GridConstraints widthFieldCon = con.nextColumn();
        widthFieldCon.weightx = 0.0;
        add(widthField, widthFieldCon);
        final GridConstraints comboCon = con.nextColumn();
        comboCon.anchor = GridBagConstraints.LINE_START;
        add(unitCombo, comboCon);

        // Now add height
        final GridConstraints heightLabelCon = con.nextRow().nextColumn();
        heightLabelCon.anchor = GridBagConstraints.LINE_END;
        heightLabelCon.weightx = 0.0;
        add(new JLabel("Height:"), heightLabelCon);
        final GridConstraints heightFieldCon = con.nextColumn();
        heightFieldCon.weightx = 0.0;
        add(heightField, heightFieldCon);

        // And the unit label
        final GridConstraints unitLabelCon = con.nextColumn();
        unitLabelCon.anchor = GridBagConstraints.LINE_START;
        add(awayDisplay, unitLabelCon);

        // Update presentation
        refresh();
    }

    /**
     *
     * @return the entered width and height converted to pixels
     */
    public final Dimension getPixelSize()
    {
        // The value is converted from the selected unit to pixels and rounded half up. For
        // example, 2.5 pixels becomes 3.
        final UnitConverter conv = ((Unit)unitCombo.getSelectedItem()).getConverterTo(NonSI.PIXEL);
        final int w = (int)Math.round(conv.convert(widthField.getNumber().doubleValue()));
        final int h = (int)Math.round(conv.convert(heightField.getNumber().doubleValue()));
        return new Dimension(w, h);
    }

    /**
     * Refreshes this panel's values, connecting
     * to the source if there is one
     */
    @Override
    public final void refresh()
    {
        // The models and the canvas hold pixels, so their values are converted into the selected
        // unit for display.
        final UnitConverter conv = NonSI.PIXEL.getConverterTo((Unit)unitCombo.getSelectedItem());
        double width, height;
        // If no source, read from the value models
        if(source == null)
        {
            width = conv.convert(widthModel.value);
            height = conv.convert(heightModel.value);
        }else
        {
            width = conv.convert(source.getWindow().getCanvas().getWidth());
            height = conv.convert(source.getWindow().getCanvas().getHeight());
        }
        widthField.setText(Formats.decimal.format(width));
        heightField.setText(Formats.decimal.format(height));
    }

    /**
     * Tells the property change listeners of this panel that the width or height model was given a new value; the
     * property is named after the option.
     */
    final void fireValueChanged(DimensionValue model)
    {
        // With a null old value, PropertyChangeSupport always fires, even if the value is
        // unchanged.
        firePropertyChange(model.getName(), null, Integer.valueOf(model.value));
    }

    /**
     * Installs the given listener on the swap button and both fields,
     * keeping the panel's own listeners in place.
     */
    public final void replaceListeners(ActionListener listener_)
    {
        //Swap
        final ActionListener swapListener = swapButton.getActionListeners()[0];
        // This assumes index 0 is the panel's own swap listener, which holds only on the first
        // call. Swing notifies action listeners last-added first, so re-adding it keeps the swap
        // ahead of the new listener.
        swapButton.removeActionListener(swapListener);
        swapButton.addActionListener(listener_);
        swapButton.addActionListener(swapListener);

        //Width field
        final KeyListener widthKeyListener = widthField.getKeyListeners()[0];
        // AWT notifies key listeners in the order they were added, so the new listener now runs
        // before the panel's own width listener.
        widthField.removeKeyListener(widthKeyListener);
        widthField.addKeyListener(new ActionKeyListener(listener_));
        widthField.addKeyListener(widthKeyListener);

        //Height field
        final KeyListener heightKeyListener = heightField.getKeyListeners()[0];
        // As for width, this assumes the panel's listener is first, and the new listener now runs
        // before it.
        heightField.removeKeyListener(heightKeyListener);
        heightField.addKeyListener(new ActionKeyListenerAlt(listener_));
        heightField.addKeyListener(heightKeyListener);
    }
}
