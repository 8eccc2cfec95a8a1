/*
 * Holds the 2D document's tools in an array, together with the sidebar toolbars that offer extra
 * tools. The constructor makes only the inspector. build must run afterwards: it creates the 22
 * tools from a table of display names and icon names, fills the content and chemistry toolbars,
 * makes the shapes tray and then makes the select tool active. Until build has run, the tool
 * getters and the toolbar getters return null. Each tool getter reads the array at the index given
 * by a DrawingTool constant.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * The tools of a 2D document, the panel that shows what the tool in use does,
 * and the toolbars of tool buttons the sidebar offers: formatting, content and
 * chemistry.
 */
public final class DrawingTools extends SidebarViewBase {

	/**
	 * Sized to match the 22 rows of the name table in build; a tool's position in this array is
	 * the index passed to its constructor.
	 */
	private final DrawingTool[] tools = new DrawingTool[22];
	private final Inspector inspector;
	private FontToolbar formattingTools;
	private NonFloatingToolBar contentTools;
	private NonFloatingToolBar chemistryTools;
	private ShapesPanel specialButton;

	public DrawingTools(Document2 document) {
		super(document);
		this.inspector = new Inspector(document);
	}

	/** Makes the tools and their buttons; the toolbars must exist for the buttons' group. */
	final void build(Document2 document) {
		// Row i names the tool made at index i. The first column is its display name and the
		// second is appended to "toolbars/", so row 14 gives "Color Picker" with
		// "toolbars/picker". The table must have at least as many rows as the array, or the loop
		// below fails with an index out of bounds.
		String[][] names = { { "Select", "select" }, { "Atom Label", "atom" }, { "Bond", "bond" }, { "Chain", "chain" }, { "Ring", "ring" },
				{ "Carbon Label", "carbon" }, { "Erase", "erase" }, { "Rotate", "rotate" }, { "Charge", "charge" }, { "Flip", "flip" }, { "Text", "text" },
				{ "Shapes", "shapes" }, { "Symbol", "symbol" }, { "Table", "table" }, { "Color Picker", "picker" }, { "iChemLabs Art", "vector_art" },
				{ "Sequence", "amino" }, { "Updating Labels", "labels" }, { "Attributes", "attributes" }, { "Brackets", "brackets" }, { "Arcs", "arcs" },
				{ "Salts", "salts" } };
		for (int i = 0; i < this.tools.length; i++) {
			this.tools[i] = new DrawingTool(document, i, names[i][0], "toolbars/" + names[i][1]);
		}
		this.formattingTools = new FontToolbar(document);
		this.contentTools = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
		// Both content tools get the base class's default mediator.
		this.contentTools.add(new TableTool(document, getDefaultMediator()));
		this.contentTools.add(new ClipArtTool(document, getDefaultMediator()));
		this.chemistryTools = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
		this.chemistryTools.add(new MacrostructuresPanel(document));
		this.specialButton = new ShapesPanel(document);
		// Runs last, after every tool and toolbar exists, so the document starts with the select
		// tool active.
		setActiveTool(getSelectTool());
	}

	/**
	 * Each getter returns the tool built from the table row whose index equals its DrawingTool
	 * constant, or null before build has run.
	 */
	public final DrawingTool getSelectTool() {
		return this.tools[DrawingTool.SELECT];
	}

	public final DrawingTool getAtomTool() {
		return this.tools[DrawingTool.ATOM];
	}

	public final DrawingTool getBondTool() {
		return this.tools[DrawingTool.BOND];
	}

	public final DrawingTool getChainTool() {
		return this.tools[DrawingTool.CHAIN];
	}

	public final DrawingTool getRingTool() {
		return this.tools[DrawingTool.RING];
	}

	public final DrawingTool getCarbonTool() {
		return this.tools[DrawingTool.CARBON];
	}

	public final DrawingTool getEraseTool() {
		return this.tools[DrawingTool.ERASE];
	}

	public final DrawingTool getRotateTool() {
		return this.tools[DrawingTool.ROTATE];
	}

	public final DrawingTool getChargeTool() {
		return this.tools[DrawingTool.CHARGE];
	}

	public final DrawingTool getFlipTool() {
		return this.tools[DrawingTool.FLIP];
	}

	public final DrawingTool getTextTool() {
		return this.tools[DrawingTool.TEXT];
	}

	public final DrawingTool getShapeTool() {
		return this.tools[DrawingTool.SHAPE];
	}

	public final DrawingTool getSymbolTool() {
		return this.tools[DrawingTool.SYMBOL];
	}

	public final DrawingTool getTableTool() {
		return this.tools[DrawingTool.TABLE];
	}

	public final DrawingTool getColorPickerTool() {
		return this.tools[DrawingTool.COLOR_PICKER];
	}

	public final DrawingTool getArtTool() {
		return this.tools[DrawingTool.ART];
	}

	public final DrawingTool getSequenceTool() {
		return this.tools[DrawingTool.SEQUENCE];
	}

	public final DrawingTool getLabelTool() {
		return this.tools[DrawingTool.LABEL];
	}

	public final DrawingTool getAttributeTool() {
		return this.tools[DrawingTool.ATTRIBUTE];
	}

	public final DrawingTool getBracketTool() {
		return this.tools[DrawingTool.BRACKET];
	}

	public final DrawingTool getArcTool() {
		return this.tools[DrawingTool.ARC];
	}

	public final DrawingTool getSaltTool() {
		return this.tools[DrawingTool.SALT];
	}

	/** The panel that tells what the tool in use does. */
	public final Inspector getInspector() {
		return this.inspector;
	}

	/** Font family, size, style and colours. */
	public final FontToolbar getFormattingTools() {
		return this.formattingTools;
	}

	/** Tables and clip art. */
	public final NonFloatingToolBar getContentTools() {
		return this.contentTools;
	}

	/** Macrostructures: sequences, polymers and salts. */
	public final NonFloatingToolBar getChemistryTools() {
		return this.chemistryTools;
	}

	/** A gap between groups of tool buttons. */
	public final Component getSpacerButton() {
		// Returns a new separator on each call, because a Swing component can sit in only one
		// container at a time.
		return new JToolBar.Separator();
	}

	/** The tray of special shapes: brackets, arcs, ovals and rectangles. */
	public final ShapesPanel getSpecialButton() {
		return this.specialButton;
	}
}
