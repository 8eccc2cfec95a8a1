/*
 * Holds the chosen canvas width and height and keeps them in step across three inputs: the width
 * and height fields, drags on a fixed-size preview, and a device preset combo. The listener
 * classes share the package-private fields directly; after each change they write currentWidth and
 * currentHeight, reset the field text and repaint the preview. fromPreset is set by the preset
 * listener and blocks mouse updates while a preset is chosen. Sizes taken from the mouse and
 * capped by the key listeners reach at most ten times the preview's size, 2000 by 1250.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * DimensionPanel.java
 * A panel for choosing canvas dimensions by typing them, dragging on a preview or picking a device preset.
 */

public final class DimensionPanel extends JPanel
{
	/**
	 * Preview size in pixels, 200 by 125; every limit on the dimensions is ten times these.
	 */
	private final int maxWidth;
	private final int maxHeight;

	/**
	 * The chosen size, written by the listeners, setDimensions and updateFromMouse, and read by
	 * getCurrentWidth and getCurrentHeight.
	 */
	int currentWidth;
	int currentHeight;

	DimensionPreview preview;
	final DimensionField widthField;
	final DimensionField heightField;

	/**
	 * Refers to this same panel; the key and preset listeners reach the size fields through it.
	 */
	final DimensionPanel self = this;
	
	final JComboBox deviceCombo;

	/**
	 * True while a device preset is selected; set and cleared only by DevicePresetListener.
	 */
	boolean fromPreset = false;





	/**
	 * The given sizes are not used; the panel always starts at 100 x 100 with a 200 x 125 preview.
	 */
	public DimensionPanel(int defaultWidth, int defaultHeight, int maxWidth, int maxHeight)
	{
		super();

		setLayout(new GridBagLayout());

		this.maxWidth = 200;
		this.maxHeight = 125;
		
		defaultWidth = 100;
		defaultHeight = 100;
		currentWidth = defaultWidth;
		currentHeight = defaultHeight;

		widthField = new DimensionField(4);
		heightField = new DimensionField(4);

		widthField.setText(Integer.toString(defaultWidth));
		heightField.setText(Integer.toString(defaultHeight));

		widthField.setNumericOnly(true);
		heightField.setNumericOnly(true);
		
		// The key listeners get the preview size and cap typed values at ten times it.
		widthField.addKeyListener(new WidthKeyListener(this, this.maxWidth));
		heightField.addKeyListener(new HeightKeyListener(this, this.maxHeight));

		deviceCombo = new JComboBox();
		// This String entry comes first and is selected by default; DevicePresetListener treats
		// String items as no preset.
		deviceCombo.addItem("N/A");
		for (DevicePreset preset : DevicePreset.all())
			deviceCombo.addItem(preset);
		
		deviceCombo.addActionListener(new DevicePresetListener(this));

		preview = new DimensionPreview(this);

		preview.addMouseListener(new PreviewMouseListener(this));
		preview.addMouseMotionListener(new PreviewDragListener(this));

		// Pinning the minimum, maximum and preferred sizes to one value keeps the preview at 200
		// by 125, so the mouse-to-size scale in updateFromMouse stays fixed.
		preview.setPreferredSize(new Dimension(this.maxWidth, this.maxHeight));
		preview.setMinimumSize(preview.getPreferredSize());
		preview.setMaximumSize(preview.getPreferredSize());

		GridConstraints c = new GridConstraints();

		// The preview spans every row added after it.
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;

		add(preview, c);
		
		JLabel label = new JLabel("Dimensions");
		GridConstraints newLabel = c.nextColumn();

		newLabel.anchor = GridBagConstraints.CENTER;
		newLabel.gridwidth = GridBagConstraints.REMAINDER;

		add(label, newLabel);

		label = new JLabel("w:");
		newLabel = c.nextRow().nextColumn().asLabel();
		newLabel.anchor = GridBagConstraints.LINE_END;

		add(label, newLabel);

		newLabel = c.nextColumn();
		newLabel.weightx = 0.0f;
		newLabel.anchor = GridBagConstraints.LINE_START;

		add(widthField, newLabel);

		label = new JLabel("px");
		newLabel = c.nextColumn().asLabel();
		newLabel.anchor = GridBagConstraints.LINE_START;

		add(label, newLabel);

		JButton button = new JButton();
		button.setIcon(new SvgIcon("materials/images/toolbars/complement.svg", 20, 20, IconSize.SMALL));
		button.putClientProperty("JButton.buttonType", "tab");
		button.setToolTipText("Swap Dimensions");
		button.addActionListener(new SwapDimensionsListener(this));

		newLabel = c.nextColumn();
		newLabel.anchor = GridBagConstraints.LINE_START;
		newLabel.weighty = 0.0f;

		add(button, newLabel);

		label = new JLabel("h:");
		newLabel = c.nextRow().nextColumn().asLabel();
		newLabel.anchor = GridBagConstraints.LINE_END;

		add(label, newLabel);

		newLabel = c.nextColumn();
		newLabel.weightx = 0.0f;
		newLabel.anchor = GridBagConstraints.LINE_START;

		add(heightField, newLabel);

		label = new JLabel("px");
		newLabel = c.nextColumn().asLabel();
		newLabel.anchor = GridBagConstraints.LINE_START;

		add(label, newLabel);
		
		label = new JLabel("Device:");
		label.setBorder(new EmptyBorder(0, 10, 0, 0));
		newLabel = c.nextRow().nextColumn();
		newLabel.anchor = GridBagConstraints.LINE_END;
		
		add(label, newLabel);

		newLabel = c.nextColumn();
		newLabel.anchor = GridBagConstraints.LINE_START;
		newLabel.gridwidth = GridBagConstraints.REMAINDER;

		add(deviceCombo, newLabel);
	}

	
	
	
	
	
	/**
	 * Sets the dimensions from the mouse position on the preview, ten units per preview pixel,
	 * unless a device preset is selected.
	 * 
	 * @param e The mouse event with x, y coordinates to use.
	 */
	final void updateFromMouse(MouseEvent e)
	{
		if (fromPreset) return;
		
		// Example: a drag at x 57, y 300 gives width 570 and height 3000, which is clamped to
		// 1250; negative coordinates from a drag outside the preview become 0.
		currentWidth = e.getX() * 10;
		if (currentWidth < 0) currentWidth = 0;
		if (currentWidth > maxWidth * 10) currentWidth = maxWidth * 10;

		currentHeight = e.getY() * 10;
		if (currentHeight < 0) currentHeight = 0;
		if (currentHeight > maxHeight * 10) currentHeight = maxHeight * 10;

		widthField.setText(Integer.toString(currentWidth));
		heightField.setText(Integer.toString(currentHeight));

		preview.repaint();
	}

	
	
	
	
	
	/**
	 * Nothing is clamped here and the preset state is left as it is, so values above the limits
	 * the listeners enforce can be set.
	 */
	public final void setDimensions(int width, int height)
	{
		currentWidth = width;
		currentHeight = height;
		
		widthField.setText(Integer.toString(currentWidth));
		heightField.setText(Integer.toString(currentHeight));
		
		preview.repaint();
	}

	
	
	
	
	
	public final int getCurrentWidth()
	{
		return currentWidth;
	}
	





	
	public final int getCurrentHeight()
	{
		return currentHeight;
	}
}
