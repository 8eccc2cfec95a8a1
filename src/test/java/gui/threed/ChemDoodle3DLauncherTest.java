package gui.threed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

import unnamed.Workspace;

/** Starts the program as main does, with a molecule file on the command line. */
class ChemDoodle3DLauncherTest {

	@Test
	void startsWithItsWindowAndOpensTheFileNamedOnTheCommandLine() throws Exception {
		String file = Paths.get(getClass().getResource("/ethanol3d.mol").toURI()).toString();
		ChemDoodle3DLauncher.main(new String[] { file });
		EventQueue.invokeAndWait(() -> {
		});
		Workspace workspace = Workspace.getInstance();
		MainWindow frame = workspace.getWindow().getFrame();
		assertTrue(frame.isShowing());
		JMenuBar bar = frame.getJMenuBar();
		ArrayList<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			menus.add(bar.getMenu(i).getText());
		}
		assertEquals(java.util.List.of("File", "Edit", "View", "Content", "Molecule", "Macromolecule", "Periodic", "Window", "Help"), menus);
		assertNotNull(workspace.getWindow().getCanvas());
		assertEquals(9, workspace.getModel().getAtoms().size());
		assertEquals("ethanol3d.mol", workspace.getWindow().getTabPanel().getSelectedTab().getTitle());
	}
}
