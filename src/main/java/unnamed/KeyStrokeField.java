/*
 * Read-only text field that records a key stroke from key presses rather than from typed text. An
 * allowed key sets the key code, Alt and Shift presses toggle their modifiers, and Delete or
 * Backspace (when not itself allowed) clears the key. Any other key beeps. After every press the
 * field shows the resulting stroke. setStroke loads a stroke from outside, and getStroke rebuilds
 * one, adding shortcutMask when mac mode is on.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class KeyStrokeField extends JTextField implements KeyListener {

	/**
	 * Only membership matters: keyPressed tests each key code with contains.
	 */
	public static final ArrayList<Integer> allowedKeyCodes;
	static {
		allowedKeyCodes = new ArrayList<Integer>();
		// numbers
		for (int i = KeyEvent.VK_1; i <= KeyEvent.VK_9; i++) {
			allowedKeyCodes.add(i);
		}
		allowedKeyCodes.add(KeyEvent.VK_0);

		// letters
		for (int i = KeyEvent.VK_A; i <= KeyEvent.VK_Z; i++) {
			allowedKeyCodes.add(i);
		}

		// special characters
		allowedKeyCodes.add(KeyEvent.VK_EQUALS);
		allowedKeyCodes.add(KeyEvent.VK_MINUS);
		allowedKeyCodes.add(KeyEvent.VK_SEMICOLON);
		allowedKeyCodes.add(KeyEvent.VK_QUOTE);
		allowedKeyCodes.add(KeyEvent.VK_OPEN_BRACKET);
		allowedKeyCodes.add(KeyEvent.VK_CLOSE_BRACKET);
		allowedKeyCodes.add(KeyEvent.VK_COMMA);
		allowedKeyCodes.add(KeyEvent.VK_PERIOD);
		allowedKeyCodes.add(KeyEvent.VK_SLASH);
		allowedKeyCodes.add(KeyEvent.VK_BACK_SLASH);
		allowedKeyCodes.add(KeyEvent.VK_BACK_QUOTE);

		// non-printing characters
		allowedKeyCodes.add(DebugFlags.isMac ? KeyEvent.VK_DELETE : KeyEvent.VK_BACK_SPACE);
		allowedKeyCodes.add(KeyEvent.VK_ENTER);
		allowedKeyCodes.add(KeyEvent.VK_SPACE);
		allowedKeyCodes.add(KeyEvent.VK_TAB);

		// arrows
		for (int i = KeyEvent.VK_LEFT; i <= KeyEvent.VK_DOWN; i++) {
			allowedKeyCodes.add(i);
		}
	}

	private int keyCode;
	private boolean shiftDown;
	private boolean altDown;
	private boolean macMode;

	public KeyStrokeField() {
		// -1 marks no key; getStroke turns it into null and toText into an empty string.
		keyCode = -1;

		// add the listener
		addKeyListener(this);

		setEditable(false);
	}

	@Override
	public final void keyTyped(KeyEvent e) {
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		if (allowedKeyCodes.contains(e.getKeyCode())) {
			keyCode = e.getKeyCode();
		} else {
			if (e.getKeyCode() == KeyEvent.VK_ALT) {
				// keyReleased is empty, so modifiers toggle on each press instead of following
				// whether the key is held; pressing Shift twice turns it off again.
				altDown = !altDown;
			} else if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
				shiftDown = !shiftDown;
			} else if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				keyCode = -1;
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
		setText(toText(getStroke()));
	}

	@Override
	public final void keyReleased(KeyEvent e) {
	}

	public final void setStroke(KeyStroke k) {
		if (k == null) {
			keyCode = -1;
			altDown = false;
			shiftDown = false;
		} else {
			keyCode = k.getKeyCode();
			int mods = k.getModifiers();
			// Only the Shift and Alt down masks are read back. Other modifier bits are not kept,
			// and getStroke re-adds shortcutMask only from mac mode.
			shiftDown = (mods & InputEvent.SHIFT_DOWN_MASK) != 0;
			altDown = (mods & InputEvent.ALT_DOWN_MASK) != 0;
		}
		setText(toText(k));
	}

	public final KeyStroke getStroke() {
		if (keyCode == -1) {
			return null;
		}
		// Example: key A with Shift in mac mode gives the A key with shortcutMask plus
		// SHIFT_DOWN_MASK; with mac mode off, it gives A with SHIFT_DOWN_MASK only.
		return KeyStroke.getKeyStroke(keyCode,
				((macMode ? MenuAction.shortcutMask : 0) + (shiftDown ? InputEvent.SHIFT_DOWN_MASK : 0)
						+ (altDown ? InputEvent.ALT_DOWN_MASK : 0)));
	}

	public static String toText(KeyStroke key) {
		if (key == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (key != null) {
			int mods = key.getModifiers();
			// Modifier text comes first and is joined to the key name by a plus sign, such as
			// Shift+A; a stroke with no modifiers shows the key name alone.
			if (mods > 0) {
				sb.append(InputEvent.getModifiersExText(mods));
				sb.append('+');
			}
			sb.append(KeyEvent.getKeyText(key.getKeyCode()));
		}
		return sb.toString();
	}

	public final void setMacMode(boolean macMode) {
		this.macMode = macMode;
	}
}
