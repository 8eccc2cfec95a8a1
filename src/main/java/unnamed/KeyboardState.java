package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashSet;

/**
 * Which keys are held down in the application's windows, followed from every key event.
 */
final class KeyboardState {
	private static final HashSet<Integer> down = new HashSet<>();

	static {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event -> {
			synchronized (KeyboardState.down) {
				if (event.getID() == KeyEvent.KEY_PRESSED) {
					KeyboardState.down.add(event.getKeyCode());
				} else if (event.getID() == KeyEvent.KEY_RELEASED) {
					KeyboardState.down.remove(event.getKeyCode());
				}
			}
			return false;
		});
	}

	private KeyboardState() {
	}

	/**
	 * @param keyCode a key code of {@link KeyEvent}
	 * @return whether that key is held down
	 */
	static boolean isDown(int keyCode) {
		synchronized (KeyboardState.down) {
			return KeyboardState.down.contains(keyCode);
		}
	}
}
