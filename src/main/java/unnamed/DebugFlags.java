package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * The platform the program runs on and the switches for debugging and platform work-arounds. Switches are off unless
 * the system property {@code debug} or {@code debug.NAME} is set to true.
 */
public final class DebugFlags {
	private static final String OS = System.getProperty("os.name", "").toLowerCase();

	public static final boolean isMac = OS.startsWith("mac");
	public static final boolean isWindows = OS.startsWith("windows");
	public static final boolean isLinux = OS.startsWith("linux");
	public static final String linuxDistribution = isLinux ? readDistribution() : "";

	/** Debug functions (debug menu, extra clipboard types, layout outlines, resizing checks). */
	public static final boolean enabled = Boolean.getBoolean("debug");
	public static final boolean debugLayout = flag("layout");
	public static final boolean exactClip = flag("exactClip");
	public static final boolean fullTextureUpload = flag("fullTextureUpload");
	public static final boolean plainWindows = flag("plainWindows");
	public static final boolean centerDragImage = flag("centerDragImage");
	public static final boolean enlargeFont = flag("enlargeFont");
	public static final boolean enlargeFontAlt = flag("enlargeFontAlt");
	/** Seed for the random numbers of the modelling engine, or -1 for a seed from the clock. */
	public static final long randomSeed = Long.getLong("debug.seed", -1L);

	/** The system clipboard speaks the native chemical formats (MDLCT) only on Windows. */
	public static final boolean nativeClipboard = isWindows;
	/** macOS scales windows to the display itself. */
	public static final boolean nativeScaling = isMac;
	public static final boolean useXdgOpen = isLinux && java.util.stream.Stream.of(System.getenv().getOrDefault("PATH", "").split(java.io.File.pathSeparator)).anyMatch(folder -> Files.isExecutable(Paths.get(folder, "xdg-open")));
	/** Device pixels per user-space pixel of the main display. */
	public static final double displayScale = GraphicsEnvironment.isHeadless() ? 1.0 : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getDefaultTransform().getScaleX();

	public static final String DEFAULT_DIRECTORY = FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
	/** Ties licence hashes to the user account. */
	public static final String hashSuffix = System.getProperty("user.name", "");

	private DebugFlags() {
	}

	private static boolean flag(String name) {
		return Boolean.getBoolean("debug." + name);
	}

	private static String readDistribution() {
		Path release = Paths.get("/etc/os-release");
		try {
			List lines = Files.readAllLines(release);
			for (Object line : lines) {
				String s = (String)line;
				if (s.startsWith("PRETTY_NAME=")) {
					return s.substring(12).replace("\"", "");
				}
			}
		} catch (IOException e) {
			// no release file: distribution unknown
		}
		return "Linux";
	}
}
