/*
 * Starts the program through TestProgram.start and checks the result inside one TestProgram.onEdt
 * block. The main frame must be showing, and its menu bar must hold the nine expected menus. A
 * canvas must exist, and the selected tab must be the one opened from ethanol3d.mol with its 9
 * atoms (ethanol, C2H6O: 2 + 6 + 1).
 */
package gui.threed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import unnamed.TestProgram;
import unnamed.Workspace;

/** Starts the program as main does, with a molecule file on the command line; runs before the other tests. */
@Order(0)
class ChemDoodle3DLauncherTest {

	@Test
	void startsWithItsWindowAndOpensTheFileNamedOnTheCommandLine() {
		Workspace workspace = TestProgram.start();
		TestProgram.onEdt(() -> {
			MainWindow frame = workspace.getWindow().getFrame();
			assertTrue(frame.isShowing());
			JMenuBar bar = frame.getJMenuBar();
			ArrayList<String> menus = new ArrayList<>();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				menus.add(bar.getMenu(i).getText());
			}
			// The titles are compared as an ordered list, so adding, removing, renaming or moving
			// any menu fails this check.
			assertEquals(List.of("File", "Edit", "View", "Content", "Molecule", "Macromolecule", "Periodic", "Window", "Help"), menus);
			assertNotNull(workspace.getWindow().getCanvas());
			assertEquals("ethanol3d.mol", workspace.getWindow().getTabPanel().getSelectedTab().getTitle());
			assertEquals(9, workspace.getModel().getAtoms().size());
		});
	}
}
