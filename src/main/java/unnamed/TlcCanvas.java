package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.vecmath.Point2f;

/**
 * The palette for drawing TLC plates
 */
public final class TlcCanvas extends DoodleWidgetDialog implements ComponentListener {
	private final NamedToolbarAction addToDocumentButton;
	private final NamedToolbarAction stylesButton;
	private final NamedToolbarAction clearButton2;

	private final NamedGroupedToolbarAction moveButton;
	private final NamedGroupedToolbarAction deleteButton;
	private final NamedGroupedToolbarAction resizeButton;

	private final NamedGroupedToolbarAction compactSpot;
	private final NamedGroupedToolbarAction compactEmptySpot;
	private final NamedGroupedToolbarAction compactDiffuseSpot;

	private final NamedGroupedToolbarAction expandedSpot;
	private final NamedGroupedToolbarAction expandedEmptySpot;
	private final NamedGroupedToolbarAction expandedDiffuseSpot;

	private final NamedGroupedToolbarAction trailingSpot;
	private final NamedGroupedToolbarAction trailingEmptySpot;
	private final NamedGroupedToolbarAction trailingDiffuseSpot;

	private final NamedGroupedToolbarAction widenedSpot;
	private final NamedGroupedToolbarAction widenedEmptySpot;
	private final NamedGroupedToolbarAction widenedDiffuseSpot;

	private final NamedGroupedToolbarAction crescentSpot;
	private final NamedGroupedToolbarAction crescentEmptySpot;
	private final NamedGroupedToolbarAction crescentDiffuseSpot;

	private final NamedGroupedToolbarAction customSpot;
	private final NamedGroupedToolbarAction customEmptySpot;
	private final NamedGroupedToolbarAction customDiffuseSpot;

	final JToggleButton pointerButton;

	private final DropdownButtonGroup compactGroup;
	private final DropdownButtonGroup expandedGroup;
	private final DropdownButtonGroup trailingGroup;
	private final DropdownButtonGroup widenedGroup;
	private final DropdownButtonGroup crescentGroup;
	private final DropdownButtonGroup customGroup;

	private final ColorSetting2 palette;
	/**
	 * Starts black. The palette swatch built at 682 edits this setting.
	 */
	private final ColorSetting spotColor = new ColorSetting(Color.BLACK, "spot_color", "");

	final TlcPlatePanel canvas;

	/**
	 * Constructor
	 */
	public TlcCanvas(Document2 doc) {
		super(doc, 190, 300, "TLC Canvas", "tlc");

		addComponentListener(this);

		canvas = new TlcPlatePanel(doc, this);

		// The plate panel is the drag target and is placed in the grid at 707.
		dragPanel = canvas;

		ButtonGroup toolGroup = new ButtonGroup();
		// This button is never added to a toolbar. A ButtonGroup keeps at most one button
		// selected, so selecting it, as AddToDocumentAction does, deselects move, resize, delete
		// and the spot tools in toolGroup.
		pointerButton = new JToggleButton();
		toolGroup.add(pointerButton);

		// Set up the toolbar buttons
		JToolBar graphToolbar = new JToolBar();
		graphToolbar.setFloatable(false);
		graphToolbar.setBorder(BorderFactory.createEmptyBorder());

		addToDocumentButton = ButtonBar.createButton(doodleMediator, true, "Add to Document", "toolbars/insert", new AddToDocumentAction(this), false);
		stylesButton = ButtonBar.createButton(doodleMediator, false, "TLC Styles", "toolbars/styles", new TlcStylesAction(this), false);

		// Move, resize and delete share toolGroup, so only one of them stays selected at a time.
		moveButton = ButtonBar.createButton(doodleMediator, false, "Move", "toolbars/move", new MoveToolAction(this), false, false, toolGroup);
		moveButton.setActive(false);

		resizeButton = ButtonBar.createButton(doodleMediator, false, "Resize Spots", "toolbars/resize", new ResizeSpotsAction(this), false, false, toolGroup);
		resizeButton.setActive(false);

		deleteButton = ButtonBar.createButton(doodleMediator, false, "Delete", "toolbars/erase", new DeleteAction(this), false, false, toolGroup);
		deleteButton.setActive(false);

		clearButton2 = ButtonBar.createButton(doodleMediator, false, "Clear", "toolbars/clear", new ClearAction2(this), false);

		graphToolbar.add(addToDocumentButton);
		graphToolbar.add(stylesButton);
		graphToolbar.add(moveButton);
		graphToolbar.add(resizeButton);
		graphToolbar.add(deleteButton);
		graphToolbar.add(clearButton2);

		JToolBar spotToolbar = new JToolBar();
		// Seven rows: the colour swatch, then one shelf for each of the six spot shapes.
		spotToolbar.setLayout(new GridLayout(7,1));
		spotToolbar.setFloatable(false);
		spotToolbar.setBorder(BorderFactory.createEmptyBorder());

		// This local group shadows the field of the same name. It makes the filled, empty and
		// diffuse variants of one shape mutually exclusive, and the field is assigned through this
		// at 664.
		ButtonGroup compactGroup = new ButtonGroup();
		compactSpot = createCompactSpotButton(compactGroup, 0);
		compactEmptySpot = createCompactSpotButton(compactGroup, 1);
		compactDiffuseSpot = createCompactSpotButton(compactGroup, 2);

		ButtonGroup expandedGroup = new ButtonGroup();
		expandedSpot = createExpandedSpotButton(expandedGroup, 0);
		expandedEmptySpot = createExpandedSpotButton(expandedGroup, 1);
		expandedDiffuseSpot = createExpandedSpotButton(expandedGroup, 2);

		ButtonGroup trailingGroup = new ButtonGroup();
		trailingSpot = createTrailingSpotButton(trailingGroup, 0);
		trailingEmptySpot = createTrailingSpotButton(trailingGroup, 1);
		trailingDiffuseSpot = createTrailingSpotButton(trailingGroup, 2);

		ButtonGroup widenedGroup = new ButtonGroup();
		widenedSpot = createWidenedSpotButton(widenedGroup, 0);
		widenedEmptySpot = createWidenedSpotButton(widenedGroup, 1);
		widenedDiffuseSpot = createWidenedSpotButton(widenedGroup, 2);

		ButtonGroup crescentGroup = new ButtonGroup();
		crescentSpot = createCrescentSpotButton(crescentGroup, 0);
		crescentEmptySpot = createCrescentSpotButton(crescentGroup, 1);
		crescentDiffuseSpot = createCrescentSpotButton(crescentGroup, 2);

		ButtonGroup customGroup = new ButtonGroup();
		customSpot = createCustomSpotButton(customGroup, 0);
		customEmptySpot = createCustomSpotButton(customGroup, 1);
		customDiffuseSpot = createCustomSpotButton(customGroup, 2);

		// Every shelf is given toolGroup, the group the move, resize and delete buttons share.
		this.compactGroup = new DropdownButtonGroup(doc, "", 3, 1, toolGroup, compactSpot, compactSpot, compactEmptySpot, compactDiffuseSpot);
		this.compactGroup.setActive(false);

		this.expandedGroup = new DropdownButtonGroup(doc, "", 3, 1, toolGroup, expandedSpot, expandedSpot, expandedEmptySpot, expandedDiffuseSpot);
		this.expandedGroup.setActive(false);

		this.trailingGroup = new DropdownButtonGroup(doc, "", 3, 1, toolGroup, trailingSpot, trailingSpot, trailingEmptySpot, trailingDiffuseSpot);
		this.trailingGroup.setActive(false);

		this.widenedGroup = new DropdownButtonGroup(doc, "", 3, 1, toolGroup, widenedSpot, widenedSpot, widenedEmptySpot, widenedDiffuseSpot);
		this.widenedGroup.setActive(false);

		this.crescentGroup = new DropdownButtonGroup(doc, "", 3, 1, toolGroup, crescentSpot, crescentSpot, crescentEmptySpot, crescentDiffuseSpot);
		this.crescentGroup.setActive(false);

		this.customGroup = new DropdownButtonGroup(doc, "", 3, 1, toolGroup, customSpot, customSpot, customEmptySpot, customDiffuseSpot);
		this.customGroup.setActive(false);

		palette = new ColorSetting2(this, spotColor);
		spotToolbar.add(palette.getComponent(0));

		spotToolbar.add(this.compactGroup.getShelf());
		spotToolbar.add(this.expandedGroup.getShelf());
		spotToolbar.add(this.trailingGroup.getShelf());
		spotToolbar.add(this.widenedGroup.getShelf());
		spotToolbar.add(this.crescentGroup.getShelf());
		spotToolbar.add(this.customGroup.getShelf());

		// The main toolbar takes a whole row and does not stretch vertically.
		GridConstraints gbc = new GridConstraints();
		gbc.weighty = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.LINE_START;
		content.add(graphToolbar, gbc);

		// Zero weightx keeps the spot column at its preferred width.
		GridConstraints spotGbc = gbc.nextRow();
		spotGbc.weightx = 0;
		spotGbc.ipadx = 0;
		content.add(spotToolbar, spotGbc);

		// Both copies are derived from the first constraints
		GridConstraints canvasGbc = gbc.nextColumn();
		// BOTH with weightx 1 gives the plate panel all the spare space beside the spot column.
		canvasGbc.fill = GridBagConstraints.BOTH;
		canvasGbc.weightx = 1.0f;
		content.add(dragPanel, canvasGbc);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void componentHidden(ComponentEvent ev) {
		// Do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void componentMoved(ComponentEvent ev) {
		// Do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void componentResized(ComponentEvent ev) {
		Bond4 plate = canvas.getPlate();
		// Before the first show there is no plate, so a resize does nothing. A 200 by 300 panel
		// gives corners (10,1) and (190,290). The top margin is 1, and the other edges use 10.
		if (plate != null) {
			plate.setMinCorner(new Point2f(10, 1));
			plate.setMaxCorner(new Point2f(canvas.getWidth() - 10, canvas.getHeight() - 10));
			canvas.repaint();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void componentShown(ComponentEvent ev) {
		Bond4 plate = canvas.getPlate();
		if (plate == null) {
			// The first show creates the plate with the same corners as a resize, plus the 0.1,
			// 0.9 and 1 that ClearAction2 restores.
			TlcPlate newPlate = new TlcPlate(new Point2f(10, 1),new Point2f(canvas.getWidth() - 10, canvas.getHeight() - 10), 0.1f, 0.9f, 1);
			TlcSpotFactory factory = new TlcSpotFactory(2, 0.75f, 1, newPlate);
			// New spots from this factory start out filled.
			factory.setFilled(true);
			newPlate.setSpotFactory(factory);
			canvas.setPlate(newPlate);
			canvas.repaint();
		} else {
			// Later shows keep the existing plate and only refit it to the current panel size.
			plate.setMinCorner(new Point2f(10, 1));
			plate.setMaxCorner(new Point2f(canvas.getWidth() - 10, canvas.getHeight() - 10));
			canvas.repaint();
		}
	}

	/**
	 * @return The spot type selected in the tool bar
	 */
	public final int selectedSpotIndex() {
		// The order follows the shelves in the toolbar, 0 to 5. The first selected group wins, and
		// -1 means no spot shape is chosen.
		if (compactGroup.isSelected()) {
			return 0;
		} else if (expandedGroup.isSelected()) {
			return 1;
		} else if (trailingGroup.isSelected()) {
			return 2;
		} else if (widenedGroup.isSelected()) {
			return 3;
		} else if (crescentGroup.isSelected()) {
			return 4;
		} else if (customGroup.isSelected()) {
			return 5;
		} else {
			return -1;
		}
	}

	/**
	 * Creates a button that selects compact spots
	 *
	 * @param bg The button group to join
	 * @param index The type of spot to select from (filled, empty, diffuse)
	 * @return The button that was created
	 */
	private CompactSpotIcon createCompactSpotButton(ButtonGroup bg, int index) {
		CompactSpotIcon icon = new CompactSpotIcon(this, doodleMediator, bg, index);
		String spotType = "";
		// Index 0 gets no prefix, giving "Compact Spot", while 1 gives "Empty Compact Spot". Any
		// index other than 1 or 2 is treated like 0.
		if (index == 1) {
			spotType = "Empty ";
		} else if (index == 2) {
			spotType = "Diffuse ";
		}
		icon.setToolTipText(spotType + "Compact Spot");
		icon.setActive(false);
		// The action receives the same index, so the tooltip, icon and spot type stay in step.
		icon.addActionListener(new CompactSpotAction(this, index));
		return icon;
	}

	/**
	 * Creates a button that selects one of the spot styles
	 *
	 * @param bg The button group to join
	 * @param index The type of spot to select from (filled, empty, diffuse)
	 * @return The button that was created
	 */
	private ExpandedSpotIcon createExpandedSpotButton(ButtonGroup bg, final int index) {
		ExpandedSpotIcon icon = new ExpandedSpotIcon(this, doodleMediator, bg, index);
		String spotType = "";
		if (index == 1) {
			spotType = "Empty ";
		} else if (index == 2) {
			spotType = "Diffuse ";
		}
		icon.setToolTipText(spotType + "Expanded Spot");
		icon.setActive(false);
		icon.addActionListener(new ExpandedSpotAction(this, index));
		return icon;
	}

	/**
	 * Creates a button that selects one of the spot styles
	 *
	 * @param bg The button group to join
	 * @param index The type of spot to select from (filled, empty, diffuse)
	 * @return The button that was created
	 */
	private KiteIcon createTrailingSpotButton(ButtonGroup bg, final int index) {
		KiteIcon icon = new KiteIcon(this, doodleMediator, bg, index);
		String spotType = "";
		if (index == 1) {
			spotType = "Empty ";
		} else if (index == 2) {
			spotType = "Diffuse ";
		}
		icon.setToolTipText(spotType + "Trailing Spot");
		icon.setActive(false);
		// This shape uses SetToolModeAction instead of a dedicated spot action, but still passes
		// the same index.
		icon.addActionListener(new SetToolModeAction(this, index));
		return icon;
	}

	/**
	 * Creates a button that selects one of the spot styles
	 *
	 * @param bg The button group to join
	 * @param index The type of spot to select from (filled, empty, diffuse)
	 * @return The button that was created
	 */
	private RhombusIcon createWidenedSpotButton(ButtonGroup bg, final int index) {
		RhombusIcon icon = new RhombusIcon(this, doodleMediator, bg, index);
		String spotType = "";
		if (index == 1) {
			spotType = "Empty ";
		} else if (index == 2) {
			spotType = "Diffuse ";
		}
		icon.setToolTipText(spotType + "Widened Spot");
		icon.setActive(false);
		// This shape uses SetToolModeAltAction, again with the same index.
		icon.addActionListener(new SetToolModeAltAction(this, index));
		return icon;
	}

	/**
	 * Creates a button that selects one of the spot styles
	 *
	 * @param bg The button group to join
	 * @param index The type of spot to select from (filled, empty, diffuse)
	 * @return The button that was created
	 */
	private CrescentSpotIcon createCrescentSpotButton(ButtonGroup bg, int index) {
		CrescentSpotIcon icon = new CrescentSpotIcon(this, doodleMediator, bg, index);
		String spotType = "";
		if (index == 1) {
			spotType = "Empty ";
		} else if (index == 2) {
			spotType = "Diffuse ";
		}
		icon.setToolTipText(spotType + "Crescent Spot");
		icon.setActive(false);
		icon.addActionListener(new CrescentSpotAction(this, index));
		return icon;
	}

	/**
	 * Creates a button that selects one of the spot styles
	 *
	 * @param bg The button group to join
	 * @param index The type of spot to select from (filled, empty, diffuse)
	 * @return The button that was created
	 */
	private CustomSpotIcon createCustomSpotButton(ButtonGroup bg, int index) {
		CustomSpotIcon icon = new CustomSpotIcon(this, doodleMediator, bg, index);
		String spotType = "";
		if (index == 1) {
			spotType = "Empty ";
		} else if (index == 2) {
			spotType = "Diffuse ";
		}
		icon.setToolTipText(spotType + "Custom Spot");
		icon.setActive(false);
		icon.addActionListener(new CustomSpotAction(this, index));
		return icon;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void layoutContent() {
		// The palette only switches to a document plate when exactly one item is selected and it
		// is a TLC plate. The && ensures item 0 is only read when the size is 1.
		if ((doodleMediator.getSelection().getItems().size() == 1) && ((Bond4)doodleMediator.getSelection().getItems().get(0)).getType() == ObjectType.TLC) {
			canvas.setPlate((TlcPlate) doodleMediator.getSelection().getItems().get(0));
		}
	}

	/**
	 * Add the plate to the document
	 */
	public final void addSpotToDocument() {
		// Nothing is added before the first show, because the plate is still null.
		if (canvas.getPlate() != null) {
			ArrayList<Bond4> toAdd = new ArrayList<Bond4>(1);
			toAdd.add(canvas.getPlate());
			doodleMediator.getModel().addMolecules(EmptyLists.EMPTY, toAdd);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onShown() {
		// Does nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final DocumentTransferable createMediatorPanel() {
		// Unlike addSpotToDocument this has no null check, so before the first show the list holds
		// a single null.
		ArrayList<Bond4> toAdd = new ArrayList<Bond4>(1);
		toAdd.add(canvas.getPlate());
		return new DocumentTransferable(doodleMediator, null, null, toAdd);
	}

	/**
	 * @return The move button
	 */
	public final NamedGroupedToolbarAction getMoveButton() {
		return moveButton;
	}

	/**
	 * @return The delete button
	 */
	public final NamedGroupedToolbarAction getDeleteButton() {
		return deleteButton;
	}

	/**
	 * @return The resize button
	 */
	public final NamedGroupedToolbarAction getResizeButton() {
		return resizeButton;
	}

	/**
	 * This is the colour setting shown by the swatch in the spot toolbar.
	 */
	public final ColorSetting getSpotColor() {
		return spotColor;
	}
}
