/*
 * Shows a scaled picture of the printed page in a modal dialog, with page setup and printing at
 * hand. renderPage draws the page into the page image, and the central panel centres that image
 * over a grey shadow. Page Setup reruns the setup, renders again and repaints. Print closes the
 * dialog first, then prints under the title of the selected tab, which is cast to SceneDocument.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JPanel;

import gui.threed.SceneDocument;

/**
 * "Print Preview": the page as printing the current scene gives it, with the page setup and printing at hand.
 */
public final class PrintPreviewDialog extends ModalDialog {
	/** Height of the page on screen. */
	private static final int PREVIEW_HEIGHT = 560;

	private final Workspace workspace;
	private BufferedImage page;

	public PrintPreviewDialog(Workspace workspace) {
		super(workspace.getWindow().getFrame(), "Print Preview");
		this.workspace = workspace;
		JPanel view = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (PrintPreviewDialog.this.page != null) {
					// The offsets go negative when the panel is smaller than the page, so the page
					// is then clipped evenly on both sides.
					int x = (getWidth() - PrintPreviewDialog.this.page.getWidth()) / 2;
					int y = (getHeight() - PrintPreviewDialog.this.page.getHeight()) / 2;
					g.setColor(Color.GRAY);
					// The shadow is drawn first, 4 pixels right and down, so the page image covers
					// all of it except a strip along the right and bottom edges.
					g.fillRect(x + 4, y + 4, PrintPreviewDialog.this.page.getWidth(), PrintPreviewDialog.this.page.getHeight());
					g.drawImage(PrintPreviewDialog.this.page, x, y, null);
				}
			}
		};
		// The width and height of 560 fit a page whose longer side is scaled to 560 in either
		// orientation; 20 pixels of height are added.
		view.setPreferredSize(new Dimension(PREVIEW_HEIGHT, PREVIEW_HEIGHT + 20));
		add(view, BorderLayout.CENTER);
		JButton setup = new JButton("Page Setup...");
		setup.addActionListener(e -> {
			DocumentPrinter.setupPage(this.workspace);
			renderPage();
			view.repaint();
		});
		JButton print = new JButton("Print...");
		print.addActionListener(e -> {
			dispose();
			DocumentPrinter.printImageSource(this.workspace,
				((SceneDocument) this.workspace.getWindow().getTabPanel().getSelectedTab()).getTitle());
		});
		add(ButtonBar.createBar(new Component[] { ButtonBar.createButton(this, "Close", false), print },
			new Component[] { setup }), BorderLayout.SOUTH);
		renderPage();
		pack();
	}

	/** Draws the printed page, scaled to the preview height. */
	private void renderPage() {
		Dimension size = DocumentPrinter.getPageSize();
		// Fits the longer side to PREVIEW_HEIGHT: a 612 by 792 page gives a scale of 560 / 792 ≈
		// 0.707 and an image of 433 by 560.
		double scale = (double) PREVIEW_HEIGHT / Math.max(size.width, size.height);
		this.page = new BufferedImage((int) Math.round(size.width * scale), (int) Math.round(size.height * scale),
			BufferedImage.TYPE_INT_RGB);
		Graphics2D g = this.page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, this.page.getWidth(), this.page.getHeight());
		// Scaling after the white fill lets paintPreview draw in page units, while the fill covers
		// the whole image in pixels.
		g.scale(scale, scale);
		DocumentPrinter.paintPreview(this.workspace, g);
		g.dispose();
	}
}
