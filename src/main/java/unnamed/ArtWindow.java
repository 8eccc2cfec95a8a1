/*
 * A clip art dialog, owned by the document's frame, with a preview label above a button. The
 * button opens a file chooser and reads the chosen file with ImageIO. It hands the picture to the
 * document's art tool and shows a scaled copy in the preview. When the file is no picture or
 * cannot be read, the preview shows a message instead.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The clip art window: the user picks a picture, which the art tool then
 * places on the page where the user drags.
 */
public final class ArtWindow extends JDialog {

	private final Document2 document;
	private final JLabel preview = new JLabel("No picture chosen", SwingConstants.CENTER);

	public ArtWindow(Document2 document) {
		super(document.getWindow().getFrame(), "iChemLabs Art");
		this.document = document;
		JButton choose = new JButton("Choose Picture...");
		choose.addActionListener(event -> choose());
		this.preview.setPreferredSize(new Dimension(240, 180));
		getContentPane().add(this.preview, BorderLayout.CENTER);
		getContentPane().add(choose, BorderLayout.SOUTH);
		pack();
	}

	/** Shows the window beside the document. */
	public final void open() {
		setLocationRelativeTo(this.document.getWindow().getFrame());
		setVisible(true);
	}

	private void choose() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		try {
			Image art = ImageIO.read(file);
			// ImageIO.read gives null when no installed reader accepts the file; the art tool then
			// keeps the picture it had.
			if (art == null) {
				this.preview.setText("Not a picture: " + file.getName());
				return;
			}
			this.document.getTools().getArtTool().setArt(art);
			// The text is cleared so that the label shows only the icon.
			this.preview.setText(null);
			// A width of -1 keeps the aspect ratio, and the height is capped at 170 to fit the
			// 180-pixel preview: a 400x300 picture shows at 227x170, while a 100x50 picture keeps
			// its size.
			this.preview.setIcon(new ImageIcon(art.getScaledInstance(-1, Math.min(170, art.getHeight(null)), Image.SCALE_SMOOTH)));
		} catch (IOException e) {
			this.preview.setText("Unreadable: " + file.getName());
		}
	}
}
