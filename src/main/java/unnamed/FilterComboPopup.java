/*
 * Replaces the standard combo popup with a JPopupMenu that holds a search field above an optional
 * recent-entries list and the full entry list. The search field keeps focus while the popup is
 * open: its document listener refilters on each insertion or removal, and its key bindings drive
 * the two focus-less lists. Keyboard selection is therefore tracked by hand through inRecents, and
 * moveSelection treats both lists as one index range. Each show rebuilds the recents, clears the
 * filter and resizes the list; commitSelection writes the chosen value back to the combo.
 */
package unnamed;

import com.formdev.flatlaf.FlatClientProperties;
import com.formdev.flatlaf.icons.FlatSearchIcon;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The popup of a {@link FilterComboBox}: a search field that filters the entries by their start, the recently used
 * entries (while no filter is typed) and the list of entries. The arrow keys move through both lists, Enter or a
 * click chooses, Escape closes without a change.
 */
final class FilterComboPopup implements ComboPopup {
	final JTextField searchField = new JTextField();
	/** whether the choice is made in the list of recent entries */
	boolean inRecents;
	private final FilterComboBox combo;
	private final JPopupMenu popup = new JPopupMenu();
	private final DefaultListModel model = new DefaultListModel();
	private final DefaultListModel recentModel = new DefaultListModel();
	private final JList list = new JList(this.model);
	private final JList recentList = new JList(this.recentModel);
	private final JLabel recentLabel = new JLabel();
	private final JSeparator separator = new JSeparator();
	private final JScrollPane scroll = new JScrollPane(this.list);
	/**
	 * Toggles the popup on a left press over an enabled combo; the combo's UI installs it through
	 * getMouseListener.
	 */
	private final MouseListener comboMouseListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e) && FilterComboPopup.this.combo.isEnabled()) {
				if (FilterComboPopup.this.isVisible()) {
					FilterComboPopup.this.hide();
				} else {
					FilterComboPopup.this.show();
				}
			}
		}
	};

	FilterComboPopup(FilterComboBox combo) {
		this.combo = combo;
		// Both lists are non-focusable so typing always reaches the search field. The handler's
		// flag tells it whether it serves the recent list.
		for (JList l : new JList[] {this.list, this.recentList}) {
			l.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			l.setFocusable(false);
			ListMouseHandler handler = new ListMouseHandler(this, l, l == this.recentList);
			l.addMouseListener(handler);
			l.addMouseMotionListener(handler);
		}
		this.searchField.putClientProperty(FlatClientProperties.TEXT_FIELD_LEADING_ICON, new FlatSearchIcon());
		this.searchField.putClientProperty(FlatClientProperties.PLACEHOLDER_TEXT, "Search");
		this.searchField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				FilterComboPopup.this.filter();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				FilterComboPopup.this.filter();
			}

			// Only insertions and removals change the filter text, so attribute changes are
			// ignored.
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		// Navigation keys are bound on the search field because the lists never receive focus.
		FilterComboBox.bindFilterKey(this.searchField.getInputMap(), this.searchField.getActionMap(), "DOWN", () -> this.moveSelection(1));
		FilterComboBox.bindFilterKey(this.searchField.getInputMap(), this.searchField.getActionMap(), "UP", () -> this.moveSelection(-1));
		FilterComboBox.bindFilterKey(this.searchField.getInputMap(), this.searchField.getActionMap(), "ENTER", this::commitSelection);
		FilterComboBox.bindFilterKey(this.searchField.getInputMap(), this.searchField.getActionMap(), "ESCAPE", this::cancelPopup);
		this.scroll.setBorder(null);
		JPanel lists = new JPanel();
		lists.setLayout(new BoxLayout(lists, BoxLayout.PAGE_AXIS));
		for (JComponent c : new JComponent[] {this.recentLabel, this.recentList, this.separator, this.scroll}) {
			c.setAlignmentX(0);
			lists.add(c);
		}
		this.recentLabel.putClientProperty("FlatLaf.styleClass", "small");
		JPanel content = new JPanel(new BorderLayout(0, 4));
		content.add(this.searchField, BorderLayout.NORTH);
		content.add(lists, BorderLayout.CENTER);
		content.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
		this.popup.add(content);
	}

	@Override
	public final void show() {
		// Renderers are copied from the combo on each show, so a renderer set on the combo later
		// still applies.
		this.list.setCellRenderer(this.combo.getRenderer());
		this.recentList.setCellRenderer(this.combo.getRenderer());
		// Recents are rebuilt on each show, keeping the first recentLimit items from the supplier;
		// with a limit of 3 and five recents, only the first three appear.
		this.recentModel.clear();
		if (this.combo.recentSupplier != null) {
			for (Object item : (Collection) this.combo.recentSupplier.get()) {
				if (this.recentModel.size() < this.combo.recentLimit) {
					this.recentModel.addElement(item);
				}
			}
		}
		this.recentLabel.setText(this.combo.recentTitle);
		// Clearing the text fires removeUpdate only if there was text, so filter is also called
		// directly to rebuild the list when the field was already empty.
		this.searchField.setText("");
		this.filter();
		// Preselects the combo's current item and scrolls to it; if the item is not in the list,
		// nothing is selected.
		this.list.setSelectedValue(this.combo.getSelectedItem(), true);
		this.inRecents = false;
		// The entry count is clamped to between 1 and the maximum row count, and each row takes
		// the first cell's height, or 20 px when the list is empty. For example, 30 entries with a
		// maximum of 8 rows at 20 px give 8 * 20 + 2 = 162 px.
		int rows = Math.max(1, Math.min(this.model.size(), this.combo.getMaximumRowCount()));
		Dimension cell = this.list.getCellBounds(0, 0) == null ? new Dimension(0, 20) : this.list.getCellBounds(0, 0).getSize();
		this.scroll.setPreferredSize(new Dimension(Math.max(this.combo.getWidth(), this.combo.popupWidth), rows * cell.height + 2));
		this.popup.pack();
		this.popup.show(this.combo, 0, this.combo.getHeight());
		// Focus moves to the search field so typing filters at once.
		this.searchField.requestFocusInWindow();
	}

	@Override
	public final void hide() {
		this.popup.setVisible(false);
	}

	@Override
	public final boolean isVisible() {
		return this.popup.isVisible();
	}

	@Override
	public final JList getList() {
		return this.list;
	}

	@Override
	public final MouseListener getMouseListener() {
		return this.comboMouseListener;
	}

	@Override
	public final MouseMotionListener getMouseMotionListener() {
		return null;
	}

	@Override
	public final KeyListener getKeyListener() {
		return null;
	}

	@Override
	public final void uninstallingUI() {
		this.hide();
	}

	/**
	 * Chooses the entry selected in the popup and closes it.
	 */
	final void commitSelection() {
		// The value is read before hiding. If the active list has no selection, the combo is left
		// unchanged.
		Object value = this.inRecents ? this.recentList.getSelectedValue() : this.list.getSelectedValue();
		this.hide();
		if (value != null) {
			this.combo.setSelectedItem(value);
		}
	}

	/**
	 * Closes the popup without choosing.
	 */
	final void cancelPopup() {
		this.hide();
	}

	/**
	 * Moves the selection through the recent entries and then the entries by the step.
	 */
	final void moveSelection(int step) {
		// Recents occupy indices 0 to recents-1 and the main list follows them. Recents that are
		// hidden count as zero.
		int recents = this.recentList.isVisible() ? this.recentModel.size() : 0;
		// With no selection in the main list, getSelectedIndex gives -1, so current becomes
		// recents-1 and a step of 1 lands on the first main entry.
		int current = this.inRecents ? this.recentList.getSelectedIndex() : recents + this.list.getSelectedIndex();
		// Clamped to the last combined index; for example, with 2 recents and 5 entries, current 6
		// plus step 1 stays at 6.
		int next = Math.max(0, Math.min(recents + this.model.size() - 1, current + step));
		this.inRecents = next < recents;
		if (this.inRecents) {
			this.list.clearSelection();
			this.recentList.setSelectedIndex(next);
		} else if (next >= 0) {
			this.recentList.clearSelection();
			this.list.setSelectedIndex(next - recents);
			this.list.ensureIndexIsVisible(next - recents);
		}
	}

	private void filter() {
		String text = this.searchField.getText();
		// This flag is shared with the combo. Any typed text turns filtering on, which also hides
		// the recents below.
		this.combo.filterEnabled = !text.isEmpty();
		this.model.clear();
		for (int i = 0; i < this.combo.getItemCount(); i++) {
			Object item = this.combo.getItemAt(i);
			if (!this.combo.filterEnabled || FilterComboBox.matchesFilter(item, text, false)) {
				this.model.addElement(item);
			}
		}
		// Recents show only when no filter is typed and at least one recent entry exists.
		boolean recents = !this.combo.filterEnabled && !this.recentModel.isEmpty();
		this.recentLabel.setVisible(recents);
		this.recentList.setVisible(recents);
		this.separator.setVisible(recents);
		// While filtering, the selection jumps to the first match so Enter chooses it; when
		// nothing matches, nothing is selected.
		if (this.combo.filterEnabled) {
			this.inRecents = false;
			this.recentList.clearSelection();
			this.list.setSelectedIndex(this.model.isEmpty() ? -1 : 0);
		}
	}
}
