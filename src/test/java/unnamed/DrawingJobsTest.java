package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

/**
 * The parts of the 2D drawing jobs that the 3D program reaches from its start. The 2D editor (Document2), its
 * widgets (TLC Canvas, Line Notation Pad, Symbols, Templates) and tools are never started by the 3D program; of
 * them it uses only the checkered backdrop of the Quick Colors swatches, which its colour editors draw under
 * translucent colours.
 */
class DrawingJobsTest {

	/**
	 * A program in its starting state for each test.
	 */
	private final Workspace workspace = TestProgram.fresh();

	/** Styles > Surfaces > Main with a translucent colour: the swatch shows the colour over the checkered backdrop. */
	@Test
	void translucentSwatchShowsCheckers() {
		ColorSetting option = Settings2.instance.mainSurfaceColor;
		// Settings2.instance is shared by all tests; the old colour is put back in finally.
		Color before = option.value;
		// Alpha 128: half translucent, so the checkers show through.
		option.value = new Color(255, 0, 0, 128);
		try {
			TestProgram.later(() -> StylesPanel.instance.showPage("surface"));
			Dialog styles = TestProgram.awaitDialog("Styles");
			BufferedImage swatch = TestProgram.onEdt(() -> {
				ListModel pages = TestProgram.find(styles, JList.class, null).getModel();
				for (int i = 0; i < pages.getSize(); i++) {
					if (pages.getElementAt(i) instanceof SurfacesPage) {
						ColorSwatchButton button = TestProgram.find((SurfacesPage) pages.getElementAt(i), ColorSwatchButton.class, null);
						return (BufferedImage) ((ImageIcon) button.getIcon()).getImage();
					}
				}
				return null;
			});
			TestProgram.click(styles, "Cancel");
			assertFalse(TestProgram.onEdt(styles::isShowing));
			assertNotNull(swatch);
			// The swatch is 16 units wide at this scale; units 2 and 4 fall in neighbouring
			// checker squares (1..3 and 4..6), so their colours differ.
			int scale = swatch.getWidth() / 16;
			// a light grey and a white checker square of size 3 inside the swatch (1..14)
			assertNotEquals(swatch.getRGB(2 * scale, 2 * scale), swatch.getRGB(4 * scale, 2 * scale));
		} finally {
			option.value = before;
		}
	}
}
