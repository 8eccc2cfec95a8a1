/*
 * Undo button listener for the key bindings dialog. It pops the latest change, restores the
 * previous key stroke on the binding and on its row label, and moves the entry onto the redo
 * stack.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.KeyStroke;

final class UndoListener implements ActionListener {

	private KeyBindingsDialog owner;

	UndoListener(KeyBindingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.refreshControls(true);
		if (!owner.undoStack.isEmpty()) {
			// In the popped entry, the first element is the binding and the third is the stroke to
			// restore.
			OrbitResult undo = (OrbitResult) owner.undoStack.pop();
			((KeyStrokeBinding) undo.getFirst()).setKeyStroke((KeyStroke) undo.getThird());
			// Rows are matched by identity on the binding, so every row holding that binding gets
			// the restored label.
			for (AtomPair pair : (ArrayList<AtomPair>) owner.rows) {
				if (pair.getFirst() == undo.getFirst()) {
					((JLabel) pair.getSecond()).setText(KeyStrokeField.toText((KeyStroke) undo.getThird()));
				}
			}
			owner.redoStack.push(undo);
			owner.redoButton.setEnabled(true);
			// The undo button is disabled only once the stack runs empty; redo is enabled because
			// an entry has just been pushed onto it.
			if (owner.undoStack.isEmpty()) {
				owner.undoButton.setEnabled(false);
			}
		}

	}

}
