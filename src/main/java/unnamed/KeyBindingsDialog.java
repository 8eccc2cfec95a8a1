/*
 * A Swing dialog for rebinding command key strokes: each command's name and stroke labels sit in a
 * two-column grid, and pressing either label selects that row through select, which highlights the
 * name, loads the stroke into the field and refreshes the buttons. Set pushes a (binding, new
 * stroke, old stroke) entry onto the undo stack and clears the redo stack, then assign writes the
 * stroke into the binding and relabels its row. Redo drops the selection, replays the top redo
 * entry and moves it back to the undo stack. The other button listeners are given the dialog
 * itself, whose package-visible stacks, field and buttons they can reach.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Dialog for editing the key strokes of commands. A row is chosen in the list, the new stroke is typed into the
 * stroke field and set; every change can be undone and redone while the dialog is open.
 */
public final class KeyBindingsDialog extends ModalDialog {
	/** one {@link AtomPair} per command: its binding and the label showing its stroke */
	final ArrayList rows = new ArrayList();
	/** {@link OrbitResult}s of (binding, new stroke, old stroke) */
	final Stack undoStack = new Stack();
	final Stack redoStack = new Stack();
	final KeyStrokeField strokeField = new KeyStrokeField();
	final JButton undoButton = new JButton("Undo");
	final JButton redoButton = new JButton("Redo");
	private final JButton setButton = new JButton("Set");
	private final JButton applyButton = new JButton("Current");
	private final JButton clearButton = new JButton("Clear");
	private final ArrayList names = new ArrayList();
	/**
	 * -1 means no row is chosen; every lookup through binding is guarded by this test.
	 */
	int selectedIndex = -1;

	/**
	 * @param bindings the commands by name, in the order they are listed
	 */
	public KeyBindingsDialog(Window owner, Map<String, KeyStrokeBinding> bindings) {
		super(owner, "Key Bindings");
		JPanel list = new JPanel(new GridBagLayout());
		GridConstraints c = new GridConstraints();
		c.anchor = GridConstraints.LINE_START;
		c.weightx = 1;
		for (Map.Entry<String, KeyStrokeBinding> entry : bindings.entrySet()) {
			JLabel name = new JLabel(entry.getKey());
			JLabel stroke = new JLabel(KeyStrokeField.toText(entry.getValue().getKeyStroke()));
			// Taken before the row is added, so it is this row's position in both rows and names,
			// which always grow together; the third entry gets 2.
			int index = this.rows.size();
			MouseAdapter select = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					KeyBindingsDialog.this.select(index);
				}
			};
			name.addMouseListener(select);
			stroke.addMouseListener(select);
			list.add(name, c.nextRow().copy());
			list.add(stroke, c.nextColumn().copy());
			this.names.add(name);
			this.rows.add(new AtomPair(entry.getValue(), stroke));
		}
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new java.awt.Dimension(400, 300));
		this.add(scroll, BorderLayout.CENTER);

		this.setButton.addActionListener(e -> this.setStroke());
		this.applyButton.addActionListener(new ApplyListener(this));
		this.clearButton.addActionListener(new ClearListener(this));
		this.undoButton.addActionListener(new UndoListener(this));
		this.redoButton.addActionListener(e -> this.redo());
		// Both stacks start empty, so there is nothing to undo or redo yet.
		this.undoButton.setEnabled(false);
		this.redoButton.setEnabled(false);
		this.strokeField.setColumns(12);
		// Each key typed into the field may change its stroke, so Set is enabled or disabled again
		// on release.
		this.strokeField.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent e) {
				KeyBindingsDialog.this.refreshControls(false);
			}
		});
		JPanel editor = new JPanel();
		for (Component component : new Component[] {new JLabel("Stroke:"), this.strokeField, this.setButton, this.applyButton, this.clearButton}) {
			editor.add(component);
		}
		JPanel south = new JPanel(new BorderLayout());
		south.add(editor, BorderLayout.NORTH);
		south.add(ButtonBar.createBar(new Component[] {ButtonBar.createButton(this, null, true)}, new Component[] {this.undoButton, this.redoButton}), BorderLayout.SOUTH);
		this.add(south, BorderLayout.SOUTH);
		// The dialog opens with no row chosen, which disables the stroke field and the editing
		// buttons.
		this.refreshControls(true);
	}

	/**
	 * Updates the buttons to the chosen row and the typed stroke.
	 *
	 * @param reset whether the choice of row is dropped first
	 */
	final void refreshControls(boolean reset) {
		if (reset) {
			// select(-1) does not call back into this method, so there is no recursion.
			this.select(-1);
		}
		boolean selected = this.selectedIndex != -1;
		// Set stays disabled while the typed stroke equals the current one, so no empty undo entry
		// is pushed; Objects.equals also covers null strokes.
		this.setButton.setEnabled(selected && !Objects.equals(this.strokeField.getStroke(), this.binding(this.selectedIndex).getKeyStroke()));
		this.applyButton.setEnabled(selected);
		this.clearButton.setEnabled(selected);
		this.strokeField.setEnabled(selected);
	}

	private KeyStrokeBinding binding(int index) {
		return (KeyStrokeBinding) ((AtomPair) this.rows.get(index)).getFirst();
	}

	private void select(int index) {
		// The previous row's name gets its normal colour back before the highlight moves.
		if (this.selectedIndex != -1) {
			((JLabel) this.names.get(this.selectedIndex)).setForeground(UIManager.getColor("Label.foreground"));
		}
		this.selectedIndex = index;
		if (index != -1) {
			((JLabel) this.names.get(index)).setForeground(Settings.selectedColor.value);
		}
		this.strokeField.setStroke(index == -1 ? null : this.binding(index).getKeyStroke());
		if (index != -1) {
			// Only a real row refreshes the buttons here; the reset path refreshes them itself
			// after this returns.
			this.refreshControls(false);
		}
	}

	private void setStroke() {
		KeyStrokeBinding binding = this.binding(this.selectedIndex);
		KeyStroke stroke = this.strokeField.getStroke();
		// The old stroke is read before assign replaces it, so the entry can restore it.
		this.undoStack.push(new OrbitResult(binding, stroke, binding.getKeyStroke()));
		// A new change makes the redone history invalid.
		this.redoStack.clear();
		this.undoButton.setEnabled(true);
		this.redoButton.setEnabled(false);
		this.assign(binding, stroke);
		this.refreshControls(false);
	}

	private void redo() {
		// Clearing the selection first keeps the field from showing a stroke that the redo is
		// about to change.
		this.refreshControls(true);
		if (!this.redoStack.isEmpty()) {
			OrbitResult redo = (OrbitResult) this.redoStack.pop();
			this.assign((KeyStrokeBinding) redo.getFirst(), (KeyStroke) redo.getSecond());
			this.undoStack.push(redo);
			this.undoButton.setEnabled(true);
			this.redoButton.setEnabled(!this.redoStack.isEmpty());
		}
	}

	private void assign(KeyStrokeBinding binding, KeyStroke stroke) {
		binding.setKeyStroke(stroke);
		// Rows are matched by binding identity, and every matching label is updated.
		for (Object row : this.rows) {
			if (((AtomPair) row).getFirst() == binding) {
				((JLabel) ((AtomPair) row).getSecond()).setText(KeyStrokeField.toText(stroke));
			}
		}
	}
}
