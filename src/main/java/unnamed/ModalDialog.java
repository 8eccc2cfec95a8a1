/*
 * Application-modal dialog with its own BorderLayout content panel; it closes on Escape and
 * disposes itself on close. Each time it is shown it packs, shrinks to maxHeight when that is set
 * and exceeded, and centers on its owner while centerOnOpen is still true. It then queues a second
 * pack and center on the event thread. setVisibleDirect skips all of this.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * ModalDialog.java
 * A modal dialog that packs and centers itself on its owner when shown and closes on Escape.
 */

public class ModalDialog extends JDialog implements WindowListener
{
	private final JPanel contentPanel = new JPanel(new BorderLayout());
	/**
	 * Values of 0 or less, including the default -1, leave the height unlimited.
	 */
	private int maxHeight = -1;
	
	/**
	 * Cleared by both setLocation overrides. centerOnOwner also goes through them, so once the
	 * dialog has been centered, later shows and the queued PackAndCenter leave its position as it
	 * is.
	 */
	boolean centerOnOpen = true;





	public ModalDialog(Window parent)
	{
		super(parent);
		init();
	}






	public ModalDialog(Window parent, String title)
	{
		super(parent, title);
		init();
	}






	private void init()
	{
		setContentPane(contentPanel);
		addWindowListener(this);

		setResizable(false);
		setModal(true);
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// WHEN_IN_FOCUSED_WINDOW lets Escape fire from whichever component in the dialog has
		// focus.
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape_action");

		ActionMap actionMap = getRootPane().getActionMap();
		actionMap.put("escape_action", new EscapeAction(this));

		setIconImages(AppInfo.icons.getImages());
		
		ButtonBar.setupDialog(this);
		ButtonBar.registerWindow((Window)this);
	}






	/**
	 * Sets the visibility without packing or centering.
	 * 
	 * @param vis The visible state to assign.
	 */
	public final void setVisibleDirect(boolean vis)
	{
		super.setVisible(vis);
	}







	@Override public void setVisible(boolean vis)
	{
		if (vis)
		{
			pack();

			// The first pack measures the natural height; a preferred size of the current width by
			// maxHeight, followed by a second pack, cuts it down. Example: a natural height of 700
			// with maxHeight 500 gives 500.
			if (maxHeight > 0 && getHeight() > maxHeight)
			{
				setPreferredSize(new Dimension(getWidth(), maxHeight));
				pack();
			}

			if (centerOnOpen) centerOnOwner();
			
			// Runs after pending events, so the final layout is packed and placed again.
			SwingUtilities.invokeLater(new PackAndCenter(this));
		}
		
		if (getRootPane().getDefaultButton() == null) System.err.println("No default button for window: " + getTitle());
		super.setVisible(vis);
	}
	
	
	
	
	
	public final void centerOnOwner()
	{
		if (getOwner() != null)
		{
			Component comp = getOwner();
			// Example: an owner at (100, 100) sized 800 by 600 and a dialog of 200 by 100 puts the
			// dialog at (400, 350).
			setLocation(comp.getX() + (comp.getWidth()/2) - (getWidth()/2),
						comp.getY() + (comp.getHeight()/2) - (getHeight()/2)
			);
		}
		else ButtonBar.placeWindow(this, 0, 0);
	}






	public final void setMaxHeight(int max)
	{
		maxHeight = max;
	}






	@Override
	public void setLocation(Point pt)
	{
		centerOnOpen = false;
		super.setLocation(pt);
	}






	@Override
	public void setLocation(int x, int y)
	{
		centerOnOpen = false;
		super.setLocation(x, y);
	}
	
	
	
	
	
	@Override
	public void pack()
	{
		super.pack();
	}






	public final JPanel getContentPanel()
	{
		return contentPanel;
	}






	@Override
	public void windowActivated(WindowEvent e)
	{
	}






	@Override
	public void windowClosed(WindowEvent e)
	{
	}






	@Override
	public void windowClosing(WindowEvent e)
	{
	}






	@Override
	public void windowDeactivated(WindowEvent e)
	{
		// Each deactivation asks WindowVisibilityManager to check focus.
		WindowVisibilityManager.scheduleFocusCheck();
	}






	@Override
	public void windowDeiconified(WindowEvent e)
	{
	}






	@Override
	public void windowIconified(WindowEvent e)
	{
	}






	@Override
	public void windowOpened(WindowEvent e)
	{
	}
}
