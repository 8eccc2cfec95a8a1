/*
 * Read-only dialog that reports on the current tab: file or scene details, counts of atoms, bonds,
 * molecules and shapes, and facts about the hovered object or the selection. The constructor picks
 * one of two layouts based on whether doodleMediator is null. refresh() later fills whichever
 * labels that layout created. The widgets of the other layout stay null, so refresh must follow
 * the same doodleMediator test. refresh does nothing while the dialog is hidden, so it has to be
 * called again after the dialog is shown to get current figures.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public final class StatisticsPanel extends DoodleWidgetDialog
{
	private final JTextField fileNameField;
	private final JTextField styleSheetField;
	/**
	 * The three object fields are shared by every object kind. Each branch of refresh writes them
	 * with its own meaning, such as number, position and label for an atom.
	 */
	private final JTextField objectFirstField;
	private final JTextField objectSecondField;
	private final JTextField objectThirdField;
	private final JLabel savedLabel;
	/**
	 * Null when the dialog is built without doodleMediator, in the scene-size layout.
	 */
	private final JLabel pageSizeLabel;
	private final JLabel pageCountLabel;
	private final JLabel atomCountLabel;
	private final JLabel bondCountLabel;
	private final JLabel moleculeCountLabel;
	private final JLabel shapeCountLabel;
	private final JLabel objectTypeLabel;
	/**
	 * Set only in the scene-size layout, when doodleMediator is null. Null otherwise.
	 */
	private final JLabel sceneSizeLabel;
	// Last page width/height shown, so the page size label is only rebuilt on change
	private String lastPageSizeKey;
	
	/**
	 * Lays the widgets out row by row with the inherited layoutConstraints helper. nextColumn()
	 * moves right within a row and nextRow() starts a new one, so the order of the add calls sets
	 * where each widget lands.
	 */
	public StatisticsPanel(AppContext appContext)
	{
		// The dialog is 220 pixels wide. It is 180 pixels tall for a Workspace context and 230
		// otherwise, to fit the extra rows of that layout.
		super(appContext, 220, appContext instanceof Workspace ? 180 : 230, "Statistics", "statistics");
		
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		GridConstraints constraints = layoutConstraints;
		// The anchor and fill numbers match the GridBagConstraints constants: 21 is LINE_START, 22
		// is LINE_END, 10 is CENTER and 26 is LAST_LINE_END. A fill of 2 is HORIZONTAL.
		constraints.anchor = 21;
		constraints.gridwidth = 2;
		content.add(ButtonBar.createLabel("File Name", "h4"), constraints);
		constraints = layoutConstraints.nextColumn();
		constraints.anchor = 22;
		constraints.gridwidth = 2;
		content.add(savedLabel = new JLabel("Saved? No"), constraints);
		constraints = layoutConstraints.nextRow();
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the field spans to the end of the
		// row.
		constraints.gridwidth = 0;
		constraints.fill = 2;
		constraints.anchor = 21;
		content.add(fileNameField = createReadOnlyField(), constraints);
		// Document layout: style sheet, page size and page count rows are built here. The
		// scene-size row belongs to the other layout.
		if (doodleMediator != null)
		{
			constraints = layoutConstraints.nextRow();
			constraints.anchor = 21;
			constraints.gridwidth = 2;
			content.add(ButtonBar.createLabel("Style Sheet", "h4"), constraints);
			constraints = layoutConstraints.nextRow();
			constraints.gridwidth = 0;
			constraints.fill = 2;
			constraints.anchor = 21;
			content.add(styleSheetField = createReadOnlyField(), constraints);
			constraints = layoutConstraints.nextRow();
			constraints.anchor = 21;
			constraints.gridwidth = 2;
			content.add(ButtonBar.createLabel("Page Size", "h4"), constraints);
			constraints = layoutConstraints.nextColumn();
			constraints.anchor = 22;
			constraints.gridwidth = 2;
			content.add(pageSizeLabel = new JLabel(), constraints);
			constraints = layoutConstraints.nextRow();
			constraints.anchor = 21;
			constraints.gridwidth = 2;
			content.add(ButtonBar.createLabel("# Pages", "h4"), constraints);
			constraints = layoutConstraints.nextColumn();
			constraints.anchor = 22;
			constraints.gridwidth = 2;
			content.add(pageCountLabel = new JLabel("1x1"), constraints);
			// Final fields must be set on both paths, so the widgets unused by this layout are set
			// to null explicitly.
			sceneSizeLabel = null;
		}
		else
		{
			constraints = layoutConstraints.nextRow();
			constraints.anchor = 21;
			constraints.gridwidth = 2;
			content.add(ButtonBar.createLabel("Scene Size", "h4"), constraints);
			constraints = layoutConstraints.nextColumn();
			constraints.anchor = 22;
			constraints.gridwidth = 2;
			content.add(sceneSizeLabel = new JLabel("0px|0px"), constraints);
			styleSheetField = null;
			pageSizeLabel = null;
			pageCountLabel = null;
		}
		
		// Full-width separator between the header rows and the four count columns.
		constraints = layoutConstraints.nextRow();
		constraints.gridwidth = 0;
		constraints.fill = 2;
		content.add(createSeparator(), constraints);
		constraints = layoutConstraints.nextRow();
		// Column headings and the count labels beneath them share the same four grid columns. The
		// counts start at "0" until the first refresh.
		constraints.anchor = 10;
		content.add(ButtonBar.createLabel("Atoms", "small"), constraints);
		constraints = layoutConstraints.nextColumn();
		constraints.anchor = 10;
		content.add(ButtonBar.createLabel("Bonds", "small"), constraints);
		constraints = layoutConstraints.nextColumn();
		constraints.anchor = 10;
		content.add(ButtonBar.createLabel("Molecules", "small"), constraints);
		constraints = layoutConstraints.nextColumn();
		constraints.anchor = 10;
		content.add(ButtonBar.createLabel("Shapes", "small"), constraints);
		constraints = layoutConstraints.nextRow();
		constraints.anchor = 10;
		content.add(atomCountLabel = new JLabel("0"), constraints);
		constraints = layoutConstraints.nextColumn();
		constraints.anchor = 10;
		content.add(bondCountLabel = new JLabel("0"), constraints);
		constraints = layoutConstraints.nextColumn();
		constraints.anchor = 10;
		content.add(moleculeCountLabel = new JLabel("0"), constraints);
		constraints = layoutConstraints.nextColumn();
		constraints.anchor = 10;
		content.add(shapeCountLabel = new JLabel("0"), constraints);
		constraints = layoutConstraints.nextRow();
		constraints.gridwidth = 0;
		constraints.fill = 2;
		content.add(createSeparator(), constraints);
		constraints = layoutConstraints.nextRow();
		constraints.anchor = 21;
		constraints.gridwidth = 2;
		content.add(ButtonBar.createLabel("Object", "h4"), constraints);
		constraints = layoutConstraints.nextColumn();
		// LAST_LINE_END keeps the object type text at the bottom right of its cell.
		constraints.anchor = 26;
		constraints.gridwidth = 2;
		content.add(objectTypeLabel = new JLabel("None"), constraints);
		constraints = layoutConstraints.nextRow();
		constraints.gridwidth = 0;
		constraints.fill = 2;
		constraints.anchor = 21;
		content.add(objectFirstField = createReadOnlyField(), constraints);
		constraints = layoutConstraints.nextRow();
		constraints.gridwidth = 0;
		constraints.fill = 2;
		constraints.anchor = 21;
		content.add(objectSecondField = createReadOnlyField(), constraints);
		constraints = layoutConstraints.nextRow();
		constraints.gridwidth = 0;
		constraints.fill = 2;
		constraints.anchor = 21;
		content.add(objectThirdField = createReadOnlyField(), constraints);
	}
	
	/**
	 * Updates every label from live state each time it is called and does not cache the counts.
	 * Text fields are compared before being set so that unchanged text is not reassigned.
	 */
	public final void refresh()
	{
		if (isVisible())
		{
			// The saved flag is read from the selected tab in either layout.
			savedLabel.setText("Saved? " + (mediator.getWindow().getTabPanel().getSelectedTab().isSaved() ? "Yes" : "No"));
			if (doodleMediator != null)
			{
				GridSpec gridSpec = doodleMediator.getViewArea().getPageView().getLayoutSpec();
				String s = gridSpec.getFileName();
				// An OLE object id other than -1 replaces the file name, for example id 3 shows
				// "OLE Object (3)".
				if (gridSpec.getOleObjectId() != -1)
					s = "OLE Object (" + gridSpec.getOleObjectId() + ')';
				if (!fileNameField.getText().equals(s))
					fileNameField.setText(s);
				// A null or empty style sheet name is shown as "Custom".
				if (!styleSheetField.getText().equals(gridSpec.getStyleSheetName()))
				{
					String styleSheetId = gridSpec.getStyleSheetName();
					if (styleSheetId == null || styleSheetId.length() == 0)
						styleSheetField.setText("Custom");
					else
						styleSheetField.setText(styleSheetId);
				}
				// The key joins width and height, for example 612 and 792 give "612+792". The
				// paper-size lookup runs again only when this key changes.
				String comp = AppSettings.ViewSettings.pageWidth.value + "+" + AppSettings.ViewSettings.pageHeight.value;
				if (!comp.equals(lastPageSizeKey))
				{
					lastPageSizeKey = comp;
					PaperSize paperSize = PaperSizes.find(AppSettings.ViewSettings.pageWidth.value, AppSettings.ViewSettings.pageHeight.value);
					// No named paper matches, so the size is shown in inches by dividing each
					// value by 72. For example, 612 and 792 become 8.5 and 11 before formatting.
					if (paperSize == null)
						pageSizeLabel.setText("w: " + Formats.standard.format(AppSettings.ViewSettings.pageWidth.value / 72f) + "in, h:" + Formats.standard.format(AppSettings.ViewSettings.pageHeight.value / 72f) + "in");
					else
						pageSizeLabel.setText(paperSize.getSeries().getName() + " " + paperSize.getName());
				}
				// The page count is shown as columns by rows, for example 2 columns and 3 rows
				// give "2x3".
				pageCountLabel.setText(gridSpec.getColumns() + "x" + gridSpec.getRows());
				atomCountLabel.setText(Integer.toString(doodleMediator.getModel().getAtoms().size()));
				bondCountLabel.setText(Integer.toString(doodleMediator.getModel().getBonds().size()));
				moleculeCountLabel.setText(Integer.toString(doodleMediator.getModel().getMolecules().size()));
				shapeCountLabel.setText(Integer.toString(doodleMediator.getModel().getShapes().size()));
				// The pointer target is checked before the selection, so hovering an object shows
				// that object even while a selection exists.
				PointerState pointerState = doodleMediator.getModel().getPointerState();
				Annotated mouseUpPosition = pointerState.target;
				// The fields are cleared only when there is neither a target nor a selection. A
				// target of a type not matched below, with no selection, leaves the fields as they
				// were last set.
				if (mouseUpPosition == null && !doodleMediator.getSelection().hasSelection())
				{
					objectTypeLabel.setText("None");
					objectFirstField.setText("");
					objectSecondField.setText("");
					objectThirdField.setText("");
				}
				else if (mouseUpPosition instanceof Atom3)
				{
					Atom3 a3 = (Atom3)mouseUpPosition;
					String s2 = "Atom";
					// Attachment type 1 is labelled with eta and the number of center atoms. For
					// example, 5 center atoms give "η-5 attachment".
					if (a3.getAttachmentType() == 1)
						s2 = GreekLetter.ETA.getLowerChar() + "-" + a3.getCenterAtoms().size() + " attachment";
					objectTypeLabel.setText(s2);
					// The atom's number is its index in the model's atom list.
					objectFirstField.setText("Number: " + Integer.toString(doodleMediator.getModel().getAtoms().indexOf(a3)));
					objectSecondField.setText("X,Y,Z: (" + Formats.standard.format(a3.getPosition().x) + ","
					           + Formats.standard.format(a3.getPosition().y) + ","
					           + Formats.standard.format(a3.getPosition().z) + ")");
					objectThirdField.setText("Label: " + a3.getElement());
				}
				else if (mouseUpPosition instanceof PositionedElement)
				{
					PositionedElement positionedElement = (PositionedElement)mouseUpPosition;
					String s3 = "Attribute";
					// ChargeElement and Symbol get their own type names. Any other
					// PositionedElement is shown as "Attribute".
					if (positionedElement instanceof ChargeElement)
						s3 = "Charge";
					else if (positionedElement instanceof Symbol)
						s3 = "Symbol";
					objectTypeLabel.setText(s3);
					// A name starting with "*ICL_" is shown without those five characters, so
					// "*ICL_abc" appears as "abc".
					objectFirstField.setText("Name: " +
					           (positionedElement.getName().startsWith("*ICL_") ? positionedElement.getName().substring(5)
					            : positionedElement.getName()));
					objectSecondField.setText("X,Y,Z: (" + Formats.standard.format(positionedElement.getPosition().x) + ","
					           + Formats.standard.format(positionedElement.getPosition().y) + ","
					           + Formats.standard.format(positionedElement.getPosition().z) + ")");
					objectThirdField.setText("Label: " + positionedElement.getLabel());
				}
				else if (mouseUpPosition instanceof Bond3)
				{
					Bond3 bond3 = (Bond3)mouseUpPosition;
					objectTypeLabel.setText("Bond");
					objectFirstField.setText("Type: " + bond3.getType().getName());
					// The angle between the bond's two atom positions is rounded to a whole number
					// of degrees.
					objectSecondField.setText("Angle: " + Integer.toString((int)Math.round(
							AngleCalculator.angle(bond3.getFirstAtom().getPosition(), bond3.getSecondAtom().getPosition(), 0.0, true))) + Symbols.DEGREE_SIGN);
					// The length is the distance between the two atom positions, shown in pixels.
					objectThirdField.setText("Length: " + Formats.standard.format(bond3.getFirstAtom().getPosition().distance(bond3.getSecondAtom().getPosition())) + "px");
				}
				else if (mouseUpPosition instanceof Bond4)
				{
					Bond4 bond4 = (Bond4)mouseUpPosition;
					objectTypeLabel.setText("Shape");
					objectFirstField.setText("Type: " + bond4.getTypeName());
					objectSecondField.setText("Coordinates:");
					// The shape's bounding corners are shown as "(minX,minY) (maxX,maxY)".
					objectThirdField.setText("(" + Formats.standard.format(bond4.getMinCorner().x) + ","
					           + Formats.standard.format(bond4.getMinCorner().y) + ") ("
					           + Formats.standard.format(bond4.getMaxCorner().x) + ","
					           + Formats.standard.format(bond4.getMaxCorner().y) + ")");
				}
				else if (doodleMediator.getSelection().hasSelection())
				{
					// Reached only when the target is null or of none of the types above. The
					// "Shapes" figure counts the selection's items.
					objectTypeLabel.setText("Selection");
					objectFirstField.setText("Atoms: " + Integer.toString(doodleMediator.getSelection().getAtoms().size()));
					objectSecondField.setText("Bonds: " + Integer.toString(doodleMediator.getSelection().getBonds().size()));
					objectThirdField.setText("Shapes: " + Integer.toString(doodleMediator.getSelection().getItems().size()));
				}
			}
			else if (widgetMediator != null)
			{
				// The scene layout has no document file name, so the selected tab's title is used
				// instead.
				if (!fileNameField.getText().equals(mediator.getWindow().getTabPanel().getSelectedTab().getTitle()))
					fileNameField.setText(mediator.getWindow().getTabPanel().getSelectedTab().getTitle());
				// The scene size is the canvas size in pixels, for example "640px|480px".
				sceneSizeLabel.setText(widgetMediator.getWindow().getCanvas().getWidth() + "px|" + widgetMediator.getWindow().getCanvas().getHeight() + "px");
				atomCountLabel.setText(Integer.toString(widgetMediator.getModel().getAtoms().size()));
				bondCountLabel.setText(Integer.toString(widgetMediator.getModel().getBonds().size()));
				moleculeCountLabel.setText(Integer.toString(widgetMediator.getModel().getMolecules().size()));
				// The "Shapes" column holds the surface count in this layout.
				shapeCountLabel.setText(Integer.toString(widgetMediator.getModel().getSurfaces().size()));
				// The hovered object is checked before the selection, as in the document branch.
				Renderable object = widgetMediator.getModel().getHover().getObject();
				if (object == null && !widgetMediator.getSelection().hasSelection())
				{
					objectTypeLabel.setText("None");
					objectFirstField.setText("");
					objectSecondField.setText("");
					objectThirdField.setText("");
				}
				else if (object instanceof RenderableAtom)
				{
					RenderableAtom renderableAtom = (RenderableAtom)object;
					objectTypeLabel.setText("Atom");
					objectFirstField.setText("Number: " + Integer.toString(widgetMediator.getModel().getAtoms().indexOf(renderableAtom)));
					objectSecondField.setText("X,Y,Z: (" + Formats.standard.format(renderableAtom.getPosition().x) + ","
					           + Formats.standard.format(renderableAtom.getPosition().y) + ","
					           + Formats.standard.format(renderableAtom.getPosition().z) + ")");
					objectThirdField.setText("Label: " + renderableAtom.getLabel());
				}
				else if (object instanceof BondRenderable)
				{
					BondRenderable bondRenderable = (BondRenderable)object;
					objectTypeLabel.setText("Bond");
					objectFirstField.setText("Type: " + bondRenderable.getType().getName());
					// Unlike the document branch, the bond length here uses the decimal format and
					// is shown in ångströms.
					objectSecondField.setText("Length: " + Formats.decimal.format(bondRenderable.firstAtom().getPosition().distance(bondRenderable.secondAtom().getPosition())) + Symbols.ANGSTROM_SIGN.toString());
					objectThirdField.setText("");
				}
				else if (object instanceof AbstractSurfaceObject)
				{
					AbstractSurfaceObject surfaceObject = (AbstractSurfaceObject)object;
					// Surfaces write only the type line and blank the other two fields.
					objectFirstField.setText("Type: " + surfaceObject.getTypeName());
					objectSecondField.setText("");
					objectThirdField.setText("");
				}
				else if (widgetMediator.getSelection().hasSelection())
				{
					objectTypeLabel.setText("Selection");
					objectFirstField.setText("Atoms: " + Integer.toString(widgetMediator.getSelection().getAtoms().size()));
					objectSecondField.setText("Bonds: " + Integer.toString(widgetMediator.getSelection().getBonds().size()));
					objectThirdField.setText("Shapes: " + Integer.toString(widgetMediator.getSelection().getSurfaces().size()));
				}
			}
		}
	}
	
	/**
	 * A text field styled to look like a label: it cannot be edited or focused and has no border.
	 */
	private static JTextField createReadOnlyField()
	{
		JTextField textField = new JTextField();
		textField.setEditable(false);
		textField.setFocusable(false);
		textField.setBorder(BorderFactory.createEmptyBorder());
		return textField;
	}
	
	private static JSeparator createSeparator()
	{
		// A minimum height of 2 keeps the separator from shrinking to nothing when the grid is
		// short of space.
		JSeparator separator = new JSeparator();
		separator.setMinimumSize(new Dimension(1, 2));
		return separator;
	}
	
	/**
	 * Layout is done entirely in the constructor.
	 */
	@Override
	public final void layoutContent() { /* Intentional. */ }
	
	@Override
	public final void onShown() { /* Intentional. */ }
	
	/**
	 * This dialog offers no mediator panel.
	 */
	@Override
	public final DocumentTransferable createMediatorPanel() { return null; }
}
