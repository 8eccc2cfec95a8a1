package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * The context menu of a view: the view's popup trigger shows the items the menu bar gives for what is under the
 * pointer. A left press on the view while the application has a current document (see {@link PressForwarder})
 * closes the menu and lets the handler react in {@link #onPress()}.
 */
public class PressHandler extends JPopupMenu {

	protected final AppContext context;

	public PressHandler(AppContext context, JComponent view) {
		this.context = context;
		view.addMouseListener(new PressForwarder(this, context));
		view.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent event) {
				this.showFor(event);
			}

			@Override
			public void mouseReleased(MouseEvent event) {
				this.showFor(event);
			}

			private void showFor(MouseEvent event) {
				if (event.isPopupTrigger()) {
					PressHandler.this.removeAll();
					context.getWindow().getMenuBar().populatePopupMenu(PressHandler.this);
					if (PressHandler.this.getComponentCount() > 0) {
						PressHandler.this.show(view, event.getX(), event.getY());
					}
				}
			}
		});
	}

	/**
	 * Called on a left press on the view.
	 */
	public void onPress() {
	}

	/**
	 * Handles a left press at the given point of the view.
	 */
	final void press(int x, int y) {
		this.setVisible(false);
		this.onPress();
	}
}
