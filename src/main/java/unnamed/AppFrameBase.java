package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/**
 * The main frame of an application shell, titled with the product's name. It listens to itself: closing it quits the
 * application, and its activation brings back the windows hidden while the program was in the background.
 */
public abstract class AppFrameBase extends JFrame implements WindowListener {

	/** The application the frame shows; null for frames of shells that are not started by this program. */
	protected final AppContext context;

	protected AppFrameBase() {
		this(null);
	}

	protected AppFrameBase(AppContext context) {
		super(AppInfo.current.getName());
		this.context = context;
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(this);
		ButtonBar.registerWindow(this);
	}

	@Override
	public void windowActivated(WindowEvent e) {
		WindowVisibilityManager.scheduleRestore(true, this.context);
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		WindowVisibilityManager.scheduleFocusCheck();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		new QuitAction(this.context).perform();
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}
}
