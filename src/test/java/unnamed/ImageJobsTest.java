/*
 * Drives the running 3D program through its File menu to write the scene as images, an animated
 * GIF and a PDF, and to open the printing dialogs, then checks the results from outside the
 * program. Each test starts from TestProgram.fresh() and writes into a JUnit temporary folder.
 * Files are read back with ImageIO, Apache Commons Imaging, the ImageIO GIF reader or a
 * com.lowagie PdfReader. The saveAsImage helper drives the menu and chooser and waits for a
 * non-empty file, and showsSomething rejects an image of one flat colour. Tests that change a
 * shared setting put it back in a finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.commons.imaging.Imaging;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/**
 * The 3D scene saved as an image through File > Save As Image... (its file chooser), and printing: Page Setup, Print
 * Preview and Print with no printer on this machine.
 */
class ImageJobsTest {

	@TempDir
	Path folder;

	private final Workspace workspace = TestProgram.fresh();

	/** Saves the scene through File > Save As Image... in the format (the chooser's filter) and waits for the file. */
	private Path saveAsImage(ImageFormat format) {
		// The extension comes from the format's info, so PNG gives a name like scene.png. The
		// folder is a fresh temporary directory for each test, so no earlier file can satisfy the
		// wait below.
		Path file = this.folder.resolve("scene." + format.getInfo().getDefaultExtension());
		TestProgram.choose("File", "Save As Image...");
		TestProgram.chooseFile("Save", file, format.getInfo().getName());
		// Waiting for a size above zero, and not just for the file to exist, keeps the test from
		// reading a file that was created but not yet filled.
		TestProgram.await(file.getFileName() + " written", () -> Files.exists(file) && Files.size(file) > 0);
		return file;
	}

	private static BufferedImage read(Path file) throws IOException {
		BufferedImage image = ImageIO.read(file.toFile());
		// ImageIO.read returns null when no installed reader knows the format, and Commons Imaging
		// is then tried instead.
		return image != null ? image : Imaging.getBufferedImage(file.toFile());
	}

	/** @return whether the image shows something: it has more than one colour */
	private static boolean showsSomething(BufferedImage image) {
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// Every pixel is compared with the top-left one. The first difference ends the
				// scan with true, and an image of a single colour scans to the end and gives
				// false.
				if (image.getRGB(x, y) != image.getRGB(0, 0)) return true;
			}
		}
		return false;
	}

	@ParameterizedTest
	@EnumSource(names = { "PNG", "JPG", "GIF", "BMP", "WBMP", "TIFF", "WEBP", "PPM", "PSD", "RAW" })
	void savesTheSceneAsAnImageOfTheViewsSize(ImageFormat format) throws IOException {
		Path file = this.saveAsImage(format);
		Dimension view = TestProgram.onEdt(() -> this.workspace.getWindow().getCanvas().getSize());
		BufferedImage image;
		if (format == ImageFormat.RAW) {
			// no header: red, green and blue bytes, row by row
			byte[] bytes = Files.readAllBytes(file);
			// There are three bytes per pixel and nothing else, so a 400 by 300 view must give
			// exactly 360000 bytes.
			assertEquals(view.width * view.height * 3, bytes.length);
			image = new BufferedImage(view.width, view.height, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < bytes.length; i += 3) {
				// Byte i belongs to pixel i / 3, whose column is that index modulo the width and
				// whose row is the index divided by it. With width 400, i = 1203 is pixel 401, at
				// x 1 and y 1. The & 255 undoes Java's sign extension of bytes above 127.
				image.setRGB(i / 3 % view.width, i / 3 / view.width, (bytes[i] & 255) << 16 | (bytes[i + 1] & 255) << 8 | bytes[i + 2] & 255);
			}
		} else {
			image = read(file);
		}
		assertNotNull(image);
		assertEquals(view, new Dimension(image.getWidth(), image.getHeight()));
		assertTrue(showsSomething(image), "the molecule is drawn");
	}

	@Test
	void theExportOptionsOfAnImageApplyToThisImage() throws IOException {
		// With this setting on, saving opens the format's export options dialog that the test
		// waits for. The finally block switches it back off.
		Settings.saveImages.value = true;
		try {
			Path file = this.folder.resolve("grey.png");
			TestProgram.choose("File", "Save As Image...");
			TestProgram.chooseFile("Save", file, ImageFormat.PNG.getInfo().getName());
			Dialog options = TestProgram.awaitDialog("Portable Network Graphics Export Options");
			TestProgram.onEdt(() -> TestProgram.find(options, JComboBox.class, null).setSelectedItem("Grayscale"));
			TestProgram.click(options, "Save");
			TestProgram.await("grey.png written", () -> Files.exists(file) && Files.size(file) > 0);
			BufferedImage image = ImageIO.read(file.toFile());
			assertEquals(1, image.getColorModel().getNumComponents(), "a grey image");
			// The Grayscale choice in the dialog must affect only this file, so the stored
			// colour-space setting is still expected to read 1.
			assertEquals(1, Settings.colorSpace.value, "the preferences keep colour");
		} finally {
			Settings.saveImages.value = false;
		}
	}

	@Test
	void createAnimatedGifWritesTheSceneTurningOnceAround() throws IOException {
		float duration = AppOptions.animationRotationDuration.value;
		// a turn of 0.2 s at 30 frames a second: 6 frames
		AppOptions.animationRotationDuration.value = 0.2f;
		try {
			Path file = this.folder.resolve("turning.gif");
			// the Debug menu's item: the tests run without -Ddebug=true
			TestProgram.later(() -> new CreateGifAction(this.workspace).perform());
			TestProgram.chooseFile("Save", file, null);
			TestProgram.await("turning.gif written", () -> Files.exists(file) && Files.size(file) > 0);
			Dimension view = TestProgram.onEdt(() -> this.workspace.getWindow().getCanvas().getSize());
			javax.imageio.ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
			try (javax.imageio.stream.ImageInputStream input = ImageIO.createImageInputStream(file.toFile())) {
				reader.setInput(input);
				assertEquals(6, reader.getNumImages(true));
				// Frame 3 of frames 0 to 5 lies halfway through the turn.
				BufferedImage first = reader.read(0), half = reader.read(3);
				assertEquals(view, new Dimension(first.getWidth(), first.getHeight()));
				assertTrue(showsSomething(first), "the molecule is drawn");
				boolean turned = false;
				for (int y = 0; y < first.getHeight(); y++) {
					for (int x = 0; x < first.getWidth(); x++) {
						// Any single pixel that differs between the first and the halfway frame is
						// enough to count as turned.
						turned |= first.getRGB(x, y) != half.getRGB(x, y);
					}
				}
				assertTrue(turned, "half a turn on, the molecule is drawn otherwise");
			}
		} finally {
			AppOptions.animationRotationDuration.value = duration;
		}
	}

	@Test
	void quicklookOfADrawingWritesItAsAWatermarkedPdf() throws Exception {
		// the command runs in a program of its own, as started from the command line
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Duser.home=" + this.folder,
				"-cp", System.getProperty("java.class.path"), gui.threed.ChemDoodle3DLauncher.class.getName(), "-quicklook", "~i",
				TestProgram.resource("butan-2-ol-R2d.mol").toString()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// The child runs with the same Java installation and class path, with its home directory
		// set to the temporary folder and its error stream discarded. Reading standard output to
		// its end waits until the child closes it.
		String printed = new String(process.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		assertTrue(printed.startsWith("SUCCESS: ") && printed.contains(".pdf\n"), printed);
		// "SUCCESS: " is 9 characters, so the path runs from index 9 to the first newline. An
		// output of SUCCESS: /tmp/a.pdf followed by a newline gives /tmp/a.pdf.
		Path pdf = Path.of(printed.substring(9, printed.indexOf('\n')));
		com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf.toString());
		String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		Files.delete(pdf);
		assertTrue(text.contains("O"), "the oxygen label: " + text);
		assertTrue(text.contains("ChemDoodle 3D Trial"), "the trial watermark: " + text);
	}

	@Test
	void pageSetupWithoutPrinterSaysSoAndKeepsThePage() {
		// The page size is read before the dialog opens, so the test can show that the failed
		// setup left it unchanged.
		Dimension page = DocumentPrinter.getPageSize();
		TestProgram.choose("File", "Page Setup...");
		Dialog message = TestProgram.awaitDialog("Message");
		assertNotNull(TestProgram.onEdt(() -> find(message, "No print service found.")));
		TestProgram.click(message, "OK");
		TestProgram.await("the message closed", () -> !message.isShowing());
		assertEquals(page, DocumentPrinter.getPageSize());
	}

	@Test
	void printWithoutPrinterSaysSoAndPrintsNothing() {
		TestProgram.choose("File", "Print...");
		Dialog message = TestProgram.awaitDialog("Message");
		assertNotNull(TestProgram.onEdt(() -> find(message, "No print service found.")));
		TestProgram.click(message, "OK");
		TestProgram.await("the message closed", () -> !message.isShowing());
	}

	@Test
	void printPreviewShowsThePrintedPage() {
		TestProgram.choose("File", "Print Preview");
		Dialog preview = TestProgram.awaitDialog("Print Preview");
		BufferedImage shown = TestProgram.onEdt(() -> {
			BufferedImage image = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
			preview.paint(image.getGraphics());
			return image;
		});
		boolean oxygen = false;
		for (int y = 0; y < shown.getHeight(); y++) {
			for (int x = 0; x < shown.getWidth(); x++) {
				int rgb = shown.getRGB(x, y);
				// A pixel counts as the oxygen's red when its red channel is above 200 and green
				// and blue are both below 60. A pixel of 0xE02020 passes; a grey such as 0x808080
				// does not.
				oxygen |= (rgb >> 16 & 255) > 200 && (rgb >> 8 & 255) < 60 && (rgb & 255) < 60;
			}
		}
		assertTrue(oxygen, "the page shows the scene, its red oxygen atom");
		TestProgram.click(preview, "Close");
		TestProgram.await("the preview closed", () -> !preview.isShowing());
	}

	/**
	 * Searches depth first through nested containers for a JLabel whose text equals the given text
	 * exactly, returning the first one found or null.
	 */
	private static JLabel find(java.awt.Container container, String text) {
		for (java.awt.Component child : container.getComponents()) {
			if (child instanceof JLabel && text.equals(((JLabel) child).getText())) return (JLabel) child;
			if (child instanceof java.awt.Container) {
				JLabel found = find((java.awt.Container) child, text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
