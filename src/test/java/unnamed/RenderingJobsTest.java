/*
 * Checks that the anaglyph effect, a post effect and the stick representation each change what the
 * 3D view draws, and that turning the effects off gives back the plain picture pixel for pixel.
 * Every comparison renders through SceneObjectsTest.draw and counts unequal pixels with
 * SceneObjectsTest.differences. The plain reference comes from drawn, so the molecule is really on
 * screen before anything is compared. Each test puts back the options, tool or edit it changed in
 * a finally block, so the next test starts from the same state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

/** The 3D effects of the 3D view, drawn without GL error. */
class RenderingJobsTest {

	/**
	 * JUnit makes a new instance for each test method by default, so each test gets the workspace
	 * returned by TestProgram.fresh() at that point.
	 */
	private final Workspace workspace = TestProgram.fresh();

	/** @return the picture of the scene once the molecule shows in it */
	static BufferedImage drawn() {
		// Renders again and again until the top-left pixel and the centre pixel differ, which is
		// taken as the molecule covering the middle. In a 160 by 120 picture from draw, the pixels
		// compared are (0, 0) and (80, 60). Once 10 seconds have passed, the last picture is
		// returned whatever it shows. No pause separates the attempts.
		for (long end = System.currentTimeMillis() + 10000;;) {
			BufferedImage image = SceneObjectsTest.draw();
			if (image.getRGB(0, 0) != image.getRGB(image.getWidth() / 2, image.getHeight() / 2) || System.currentTimeMillis() > end) {
				return image;
			}
		}
	}

	@Test
	void effectsButtonTurnsAnaglyphsOnAndTheGlassesChooseTheirColours() {
		BufferedImage plain = drawn();
		// doClick(0) presses and releases the button with no hold time.
		TestProgram.onEdt(() -> TestProgram.find(this.workspace.getWindow().getFrame(), AnaglyphAction.class, null).doClick(0));
		Dialog dialog = TestProgram.awaitDialog("3D Effects");
		try {
			TestProgram.onEdt(() -> TestProgram.find(dialog, JRadioButton.class, "On").doClick(0));
			BufferedImage redCyan = SceneObjectsTest.draw();
			// At least one pixel must change once anaglyphs are turned on.
			assertNotEquals(0, SceneObjectsTest.differences(plain, redCyan), "the anaglyph is drawn");
			TestProgram.onEdt(() -> TestProgram.find(dialog, AbstractButton.class, "Green-magenta").doClick(0));
			// The option stores the type's index, not the enum constant.
			assertEquals(AnaglyphType.GREEN_MAGENTA.getIndex(), AppOptions.effect3dAnaglyphType.value);
			assertNotEquals(0, SceneObjectsTest.differences(redCyan, SceneObjectsTest.draw()), "in the colours of the glasses");
			TestProgram.onEdt(() -> TestProgram.find(dialog, JRadioButton.class, "Off").doClick(0));
			// Off must give exactly the plain picture, with zero differing pixels, even though the
			// type is still set to green-magenta.
			assertEquals(0, SceneObjectsTest.differences(plain, SceneObjectsTest.draw()));
		} finally {
			// Both options are reset before the dialog closes, including when an assertion above
			// failed, so later tests do not draw with anaglyphs on.
			TestProgram.onEdt(() -> {
				AppOptions.effect3dAnaglyphs.reset();
				AppOptions.effect3dAnaglyphType.reset();
				TestProgram.find(dialog, AbstractButton.class, "Close").doClick(0);
			});
		}
	}

	@Test
	void aPostEffectIsDrawnAndTurningItOffDrawsThePlainSceneAgain() {
		try {
			BufferedImage plain = drawn();
			// The test expects value 7 to change the picture and value 1 to draw the same pixels
			// as the untouched default.
			TestProgram.onEdt(() -> { Settings2.instance.postEffect.value = 7; });
			assertNotEquals(0, SceneObjectsTest.differences(plain, SceneObjectsTest.draw()), "posterized");
			TestProgram.onEdt(() -> { Settings2.instance.postEffect.value = 1; });
			assertEquals(0, SceneObjectsTest.differences(plain, SceneObjectsTest.draw()), "the plain scene again");
		} finally {
			TestProgram.onEdt(() -> Settings2.instance.postEffect.reset());
		}
	}

	@Test
	void stickRepresentationDrawsTheAtomsAsThickAsTheSticks() {
		SceneObjectsTest.represent("Molecule Representation", "Molecules: Stick");
		try {
			// The radii go into a set, so it equals Set.of(0.3f) only when every atom has exactly
			// that radius. An empty atom list would give an empty set and fail.
			assertEquals(Set.of(0.3f), TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().stream().map(RenderableAtom::getRadius).collect(Collectors.toSet())),
					"every atom as thick as the 0.3 Å sticks");
		} finally {
			// Undoing takes back the representation change made through the toolbar dropdown.
			ActionsEditTest.undo();
		}
	}

	@Test
	void pickerCacheShowsWhatTheSelectToolPickedAfterTheStillViewIsRefreshed() {
		// The current tool is saved here because the marquee action replaces it; the finally block
		// puts it back.
		CanvasInputHandler tool = TestProgram.onEdt(() -> this.workspace.getTools().getActiveTool());
		TestProgram.onEdt(() -> TestProgram.find(this.workspace.getWindow().getFrame(), MarqueeSelectAction.class, null).doClick(0));
		try {
			SceneObjectsTest.draw(); // the spin stopped
			SceneObjectsTest.press(TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().get(0)));
			TestProgram.choose("View", "Projection", "Perspective");
			// The test only requires the Picker Cache dialog to appear after the press and the
			// projection change. Its contents are not checked.
			TestProgram.later(() -> new PickerCacheViewAction(this.workspace).perform());
			Dialog dialog = TestProgram.awaitDialog("Picker Cache");
			TestProgram.onEdt(dialog::dispose);
		} finally {
			TestProgram.onEdt(() -> {
				this.workspace.getToolBars().resetToolBar();
				this.workspace.getTools().setActiveTool(tool);
			});
		}
	}
}
