package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The mouse cursors of the program. Custom cursors are read from /materials/cursors/NAME/SIZE_SHADE.png (the
 * variant the platform and display scale call for); when the image is missing, or there is no screen, a
 * standard cursor takes its place.
 */
public final class CursorType {

	private static final String VARIANT = !DebugFlags.isLinux && !DebugFlags.isWindows ? (DebugFlags.displayScale > 1 ? "64_b" : "32_b")
			: (DebugFlags.displayScale > 1 ? "48_w" : "32_w");

	public static final Cursor ARROW = Cursor.getDefaultCursor();
	public static final Cursor WAIT = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	public static final Cursor MOVE = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	public static final Cursor RESIZE = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
	public static final Cursor POINTER = load("pointer", 0, 0, Cursor.DEFAULT_CURSOR);
	public static final Cursor CROSSHAIR = load("crosshair", 0.5F, 0.5F, Cursor.CROSSHAIR_CURSOR);
	public static final Cursor PENCIL = load("pencil", 0, 1, Cursor.CROSSHAIR_CURSOR);
	public static final Cursor CIRCLE_LARGE = load("circleLarge", 0.5F, 0.5F, Cursor.CROSSHAIR_CURSOR);
	public static final Cursor CIRCLE_MEDIUM = load("circleMedium", 0.5F, 0.5F, Cursor.CROSSHAIR_CURSOR);
	public static final Cursor SELECT = load("select", 0, 0, Cursor.DEFAULT_CURSOR);
	public static final Cursor RECT_SELECT = load("rectSelect", 0, 0, Cursor.CROSSHAIR_CURSOR);
	public static final Cursor LASSO_SELECT = load("lassoSelect", 0, 0, Cursor.CROSSHAIR_CURSOR);
	public static final Cursor ROTATE = load("rotate", 0.5F, 0.5F, Cursor.MOVE_CURSOR);
	public static final Cursor GRAB = load("grab", 0.5F, 0.5F, Cursor.HAND_CURSOR);
	public static final Cursor SPOT = load("spot", 0.5F, 0.5F, Cursor.CROSSHAIR_CURSOR);

	/**
	 * @param hotX hot spot as a fraction of the image width
	 * @param hotY hot spot as a fraction of the image height
	 * @param standard the predefined cursor type used when the image cannot be made a cursor
	 */
	private static Cursor load(String name, float hotX, float hotY, int standard) {
		URL url = CursorType.class.getResource("/materials/cursors/" + name + "/" + VARIANT + ".png");
		if (url != null && !GraphicsEnvironment.isHeadless()) {
			Image image = new ImageIcon(url).getImage();
			Dimension best = Toolkit.getDefaultToolkit().getBestCursorSize(image.getWidth(null), image.getHeight(null));
			if (best.width > 0 && best.height > 0) {
				Point hotSpot = new Point(Math.round(hotX * (best.width - 1)), Math.round(hotY * (best.height - 1)));
				return Toolkit.getDefaultToolkit().createCustomCursor(image, hotSpot, name);
			}
		}
		return Cursor.getPredefinedCursor(standard);
	}
}
