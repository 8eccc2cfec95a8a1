/*
 * Builds the web component generator. It has a canvas combo filled from ToolKind.CHOICES, a toggle
 * between the member tree and the generated page code, an options panel, and a status row naming
 * the call made on load. Choosing a canvas in the combo goes to a TreeSelectionHandler given the
 * tree panel and the dialog. "Call Selected" copies the tree's selected member into selectedTool
 * and activeTool. buildPage reads the selected kind, the option fields and activeTool to write an
 * HTML page that embeds the molecules as JSON.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

/**
 * The settings of a generated web component: the canvas, its options, the member the page calls when it loads, and
 * the page that results. The member tree of the canvas (or the page code) is shown in the middle.
 */
public final class ToolConfigPanel extends JPanel {
	/**
	 * Holds the ToolKind choices plus the "SEPARATOR" string between the 2D and 3D groups.
	 */
	final SeparatorComboBox kindCombo = new SeparatorComboBox();
	final JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
	final JScrollPane treeScroll = new JScrollPane();
	final JLabel statusLabel = new JLabel();
	/**
	 * Stays null until a tree is set. chooseMember treats null as no selection.
	 */
	ToolTree tree;
	ToolTreeHandler treeHandler;
	/** The member the page calls on load, null for none, and the canvas it was chosen for. */
	Object selectedTool;
	/**
	 * The member that showMember displays and buildPage appends as a call. It is set together with
	 * selectedTool.
	 */
	Object activeTool;

	/**
	 * The options become the extra constructor arguments in buildPage. This one is used for
	 * ROTATOR and the next for TRANSFORMER.
	 */
	final BooleanOption rotatorSetting = new BooleanOption(true, "cwc_rotator_3d", "wc1");
	final BooleanOption transformerSetting = new BooleanOption(true, "cwc_transformer_3d", "wc2");
	/**
	 * Its value is used as a string: buildPage escapes its single quotes for the HYPERLINK
	 * constructor.
	 */
	final IntegerPref linkUrlSetting = new IntegerPref("https://", "cwc_link_url", true, "wc3");
	final ColorSetting hoverColorSetting = new ColorSetting(Color.BLUE, "cwc_hover_color", "wc4");
	/**
	 * This option and the six after it fill the SKETCHER options object.
	 */
	final BooleanOption onlyOneMolecule = new BooleanOption(false, "cwc_one_molecule", "wc5");
	final BooleanOption requireStartingAtom = new BooleanOption(true, "cwc_starting_atom", "wc6");
	final BooleanOption includeQueries = new BooleanOption(false, "cwc_include_queries", "wc7");
	final BooleanOption resizable = new BooleanOption(false, "cwc_resizable", "wc8");
	final BooleanOption includeToolbar = new BooleanOption(true, "cwc_include_toolbar", "wc9");
	final BooleanOption useFloatingToolbar = new BooleanOption(false, "cwc_floating_toolbar", "wc10");
	final BooleanOption forceMobileMode = new BooleanOption(false, "cwc_mobile", "wc11");
	/**
	 * Also adds the useHTTPS call before the component is created.
	 */
	final BooleanOption useIChemLabs = new BooleanOption(false, "cwc_ichemlabs", "wc12");

	public ToolConfigPanel(ModalDialog dialog, ArrayList molecules) {
		super(new BorderLayout(5, 5));
		for (Object choice : ToolKind.CHOICES) {
			this.kindCombo.addItem(choice);
		}
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
		top.add(new JLabel("Canvas:"));
		top.add(this.kindCombo);
		JToggleButton membersButton = new JToggleButton("Members", true), codeButton = new JToggleButton("Page Code");
		ButtonGroup views = new ButtonGroup();
		views.add(membersButton);
		views.add(codeButton);
		top.add(membersButton);
		top.add(codeButton);
		add(top, BorderLayout.NORTH);

		JPanel treePanel = new JPanel(new BorderLayout());
		this.treeScroll.setViewportView(treePanel);
		add(this.treeScroll, BorderLayout.CENTER);
		JTextArea code = new JTextArea(20, 60);
		code.setEditable(false);
		membersButton.addActionListener(new ViewportSwitchListener(this, treePanel));
		codeButton.addActionListener(new ViewportSwitchListener(this, code));
		// The page is rebuilt each time the code view is chosen, so it reflects the current canvas
		// and options.
		codeButton.addActionListener(e -> code.setText(buildPage("Web Component", molecules)));

		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(this.optionsPanel, BorderLayout.CENTER);
		JPanel status = new JPanel(new FlowLayout(FlowLayout.LEADING));
		status.add(new JLabel("Call on load:"));
		status.add(this.statusLabel);
		JButton call = new JButton("Call Selected");
		call.addActionListener(e -> chooseMember());
		status.add(call);
		bottom.add(status, BorderLayout.SOUTH);
		add(bottom, BorderLayout.SOUTH);

		// The handler is registered before index 0 is selected, so that first selection can reach
		// it.
		this.kindCombo.addActionListener(new TreeSelectionHandler(this, treePanel, dialog));
		this.kindCombo.setSelectedIndex(0);
		// activeTool is still null here, so the status shows NONE.
		showMember();
	}

	/** Takes the member selected in the tree as the member the page calls on load. */
	private void chooseMember() {
		Object member = this.tree == null ? null : this.tree.getSelectedMember();
		ToolKind kind = (ToolKind) this.kindCombo.getSelectedItem();
		// Kinds without primary items return a null target class and ignore the choice. For
		// example, VIEWER has none, so nothing is set; SKETCHER has "center()", so String.class
		// comes back and the member is taken.
		if (member != null && kind.getTargetClass() != null) {
			this.selectedTool = member;
			this.activeTool = member;
			showMember();
		}
	}

	private void showMember() {
		this.statusLabel.setText(this.activeTool == null
			? "<html><body><span style=\"color:#c10000;\">NONE</span></body></html>"
			: "<html><body><code>" + this.activeTool + "</code></body></html>");
	}

	/**
	 * @return an HTML page showing the molecules in the chosen canvas with the chosen options
	 */
	final String buildPage(String title, ArrayList molecules) {
		ToolKind kind = (ToolKind) this.kindCombo.getSelectedItem();
		// Escapes the JSON for a single-quoted JavaScript string. Backslashes are doubled before
		// quotes are escaped, otherwise the backslash added before a quote would be doubled too:
		// it's becomes it\'s.
		String json = new JsExporter().export(molecules, new ArrayList()).toString().replace("\\", "\\\\").replace("'", "\\'");
		StringBuilder page = new StringBuilder();
		page.append("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>").append(title).append("</title>\n");
		page.append("<link rel=\"stylesheet\" href=\"https://hub.chemdoodle.com/cwc/latest/ChemDoodleWeb.css\" type=\"text/css\">\n");
		page.append("<script type=\"text/javascript\" src=\"https://hub.chemdoodle.com/cwc/latest/ChemDoodleWeb.js\"></script>\n");
		// Only the sketcher needs the extra UI stylesheet and script.
		if (kind == ToolKind.SKETCHER) {
			page.append("<link rel=\"stylesheet\" href=\"https://hub.chemdoodle.com/cwc/latest/uis/jquery-ui-1.11.4.css\" type=\"text/css\">\n");
			page.append("<script type=\"text/javascript\" src=\"https://hub.chemdoodle.com/cwc/latest/uis/ChemDoodleWeb-uis.js\"></script>\n");
		}
		page.append("</head>\n<body>\n<script type=\"text/javascript\">\n");
		if (this.useIChemLabs.value) {
			page.append("  ChemDoodle.iChemLabs.useHTTPS();\n");
		}
		// Creates the canvas with element id 'component' at 400 by 400. The label is the
		// JavaScript class name, such as RotatorCanvas.
		page.append("  let component = new ChemDoodle.").append(kind.getLabel()).append("('component', 400, 400");
		// Arrow cases do not fall through. Kinds without a case get no extra argument.
		switch (kind) {
		case ROTATOR -> page.append(", ").append(this.rotatorSetting.value);
		case TRANSFORMER -> page.append(", ").append(this.transformerSetting.value);
		case HYPERLINK -> page.append(", '").append(this.linkUrlSetting.value.replace("'", "\\'")).append("', '")
			.append(String.format("#%06x", this.hoverColorSetting.value.getRGB() & 0xffffff)).append("'");
		case SKETCHER -> page.append(", {oneMolecule:").append(this.onlyOneMolecule.value).append(", requireStartingAtom:")
			.append(this.requireStartingAtom.value).append(", includeQuery:").append(this.includeQueries.value)
			.append(", resizable:").append(this.resizable.value).append(", includeToolbar:")
			.append(this.includeToolbar.value).append(", floatDrawTools:").append(this.useFloatingToolbar.value)
			.append(", isMobile:").append(this.forceMobileMode.value).append(", useServices:")
			.append(this.useIChemLabs.value).append("}");
		default -> {
		}
		}
		page.append(");\n");
		page.append("  let content = ChemDoodle.readJSON('").append(json).append("');\n");
		// The sketcher loads only the first molecule. The other canvases load all molecules and
		// shapes.
		page.append(kind == ToolKind.SKETCHER ? "  component.loadMolecule(content.molecules[0]);\n"
			: "  component.loadContent(content.molecules, content.shapes);\n");
		if (this.activeTool != null) {
			// The member text is appended unchanged, so "center()" becomes component.center();.
			page.append("  component.").append(this.activeTool).append(";\n");
		}
		page.append("</script>\n</body>\n</html>\n");
		return page.toString();
	}
}
