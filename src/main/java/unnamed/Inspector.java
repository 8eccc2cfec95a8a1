package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel of the 2D window that tells which tool is in use and what is
 * selected.
 */
public final class Inspector extends JPanel {

	private final Document2 document;
	private final JLabel text = new JLabel();

	public Inspector(Document2 document) {
		super(new BorderLayout());
		this.document = document;
		setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		add(this.text, BorderLayout.CENTER);
	}

	/** Shows the tool in use and the selection as they are now. */
	public final void update() {
		CanvasInputHandler tool = this.document.getTools().getActiveTool();
		DrawingSelection selection = this.document.getSelection();
		this.text.setText("<html><b>" + (tool instanceof DrawingTool ? ((DrawingTool) tool).getButton().getToolTipText() : "No tool") + "</b><br>"
				+ (selection.hasSelection() ? "Selected: " + EditAction.describeChanges(selection.getAtoms(), selection.getBonds(), selection.getItems(), null, null)
						: "Nothing selected")
				+ "</html>");
		repaint();
	}
}
