/*
 * Shows a modal dialog that lists the entries of an ExcludeListTarget as check boxes, each
 * pre-checked where the target already excludes that key. While the dialog is open, the check
 * state lives only in the boxes. The Accept handler then collects the checked keys and hands them
 * to the target in a single setExcluded call before disposing the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialogs of the file chooser settings.
 */
public final class FileDialogs {
	private FileDialogs() {
	}

	/**
	 * Shows the entries of the list with a check box each; the checked ones are left out once the dialog is accepted.
	 */
	public static void openDialog(ExcludeListTarget target, Workspace workspace) {
		ModalDialog dialog = new ModalDialog(workspace.getWindow().getFrame(), target.getTitle());
		// A row count of zero lets GridLayout add rows as needed while keeping two columns with a
		// 10 px horizontal gap.
		JPanel list = new JPanel(new GridLayout(0, 2, 10, 0));
		list.setBorder(ButtonBar.border);
		// Boxes are keyed by entry key, while each box shows the entry value. The LinkedHashMap
		// keeps the target's order, so the excluded list comes out in display order.
		Map<String, JCheckBox> boxes = new LinkedHashMap<>();
		for (Map.Entry<String, String> entry : target.getEntries().entrySet()) {
			JCheckBox box = new JCheckBox(entry.getValue(), target.isExcluded(entry.getKey()));
			boxes.put(entry.getKey(), box);
			list.add(box);
		}
		JScrollPane scroll = new JScrollPane(list);
		dialog.add(scroll, BorderLayout.CENTER);
		JButton accept = new JButton("Accept");
		accept.addActionListener(e -> {
			ArrayList excluded = new ArrayList();
			boxes.forEach((name, box) -> {
				if (box.isSelected()) {
					excluded.add(name);
				}
			});
			target.setExcluded(excluded);
			dialog.dispose();
		});
		// Pressing Enter in the dialog triggers Accept.
		dialog.getRootPane().setDefaultButton(accept);
		dialog.add(ButtonBar.createBar(new Component[] {ButtonBar.createButton(dialog, null, false), accept}, null), BorderLayout.SOUTH);
		dialog.setMaxHeight(600);
		dialog.setVisible(true);
	}
}
