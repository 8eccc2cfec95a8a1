/*
 * Main application frame bound to the Workspace singleton; JOGL profiles are initialized when the
 * class loads.
 */
package gui.threed;

import com.jogamp.opengl.GLProfile;

import unnamed.AppFrameBase;
import unnamed.Workspace;

/**
 * The application's main Swing window.
 */
public final class MainWindow extends AppFrameBase {
	static {
		GLProfile.initSingleton();
	}

	public MainWindow() {
		super(Workspace.getInstance());
	}
}
