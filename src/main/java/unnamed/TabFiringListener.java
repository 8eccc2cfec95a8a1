package unnamed;

import java.util.EventListener;

/**
 * Notified when the listener interval of a tab drag opens and closes.
 */
public interface TabFiringListener extends EventListener {
	/**
	 * Called when the interval opens.
	 */
	void onFireStart();

	/**
	 * Called when the interval closes, only on listeners that received onFireStart.
	 */
	void onFireEnd();
}
