/*
 * Builds a list of the clipboard's flavors in the order ClipboardContents.getFlavors gives them,
 * each entry keeping its index so the chosen one can be pasted by that index. The constructor does
 * all the work and shows the dialog itself. An empty clipboard shows a warning and returns before
 * the dialog is laid out or shown. Double-clicking an entry and pressing Paste, the default
 * button, both call paste.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog "Paste Special": lists the forms of the clipboard contents the application can paste, the preferred first,
 * and pastes the one chosen. Opening it with nothing to paste shows a message instead.
 */
public final class PasteSpecialDialog extends ModalDialog {

	private final ClipboardContents contents;
	private final JList list;

	public PasteSpecialDialog(AppContext context) {
		super(context.getWindow().getFrame(), "Paste Special");
		this.contents = SystemClipboard.getInstance().getContents(context);
		DefaultListModel model = new DefaultListModel();
		ArrayList<DataFlavor> flavors = this.contents.getFlavors();
		for (int i = 0; i < flavors.size(); i++) {
			DataFlavor flavor = flavors.get(i);
			// The index i goes with the flavor because paste hands it back to ClipboardContents.
			// The plain string flavor gets its own label instead of its presentable name.
			model.addElement(new FlavorEntry(flavor, i, flavor == ClipboardFlavors.STRING ? "Text (chemical format recognised)" : flavor.getHumanPresentableName()));
		}
		// The list is created before the empty check so that the final field is assigned on every
		// path through the constructor.
		this.list = new JList(model);
		if (model.isEmpty()) {
			new MessageDialog(MessageType.WARNING, new MessageContent("Paste Special", "The clipboard holds nothing that can be pasted here."),
					context.getWindow().getFrame(), null).show();
			return;
		}
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.setSelectedIndex(0);
		// Shows at most ten rows: with 3 flavors the list is 3 rows high, and with 14 it is 10
		// rows and scrolls.
		this.list.setVisibleRowCount(Math.min(10, model.size()));
		this.list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focused) {
				JLabel label = (JLabel) super.getListCellRendererComponent(l, value, index, selected, focused);
				label.setText(((FlavorEntry) value).getName());
				return label;
			}
		});
		this.list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					paste();
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(this.list);
		scrollPane.setBorder(ButtonBar.border);
		this.add(ButtonBar.createLabel("Paste the clipboard contents as:", "h4"), BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.CENTER);
		JButton paste = new JButton("Paste");
		paste.addActionListener(e -> this.paste());
		this.getRootPane().setDefaultButton(paste);
		this.add(ButtonBar.createBar(new Component[] { ButtonBar.createButton(this, null, false), paste }, null), BorderLayout.SOUTH);
		this.setVisible(true);
	}

	/**
	 * Disposes of the dialog first, then pastes the flavor at the index stored in the selected
	 * entry.
	 */
	private void paste() {
		this.dispose();
		this.contents.paste(((FlavorEntry) this.list.getSelectedValue()).getIndex());
	}
}
