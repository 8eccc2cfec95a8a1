package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.Timer;
import javax.vecmath.Point2f;

/**
 * A box to write a character in: each character written (its strokes, ended
 * by a short pause) is kept as one sample.
 */
public class CharacterCell extends JPanel {

	private final CharacterTile owner;
	private final ArrayList characters = new ArrayList();
	private ArrayList strokes = new ArrayList();
	private ArrayList stroke;
	/** Ends the character being written when no new stroke starts soon. */
	private final Timer pause = new Timer(700, event -> finishCharacter());

	public CharacterCell(CharacterTile owner) {
		this.owner = owner;
		this.pause.setRepeats(false);
		setPreferredSize(new Dimension(60, 60));
		setBackground(Color.WHITE);
		MouseAdapter pen = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				CharacterCell.this.pause.stop();
				CharacterCell.this.stroke = new ArrayList();
				CharacterCell.this.stroke.add(new Point2f(e.getX(), e.getY()));
				CharacterCell.this.strokes.add(CharacterCell.this.stroke);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (CharacterCell.this.stroke != null) {
					CharacterCell.this.stroke.add(new Point2f(e.getX(), e.getY()));
					repaint();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				CharacterCell.this.stroke = null;
				CharacterCell.this.pause.restart();
			}
		};
		addMouseListener(pen);
		addMouseMotionListener(pen);
	}

	/** The characters written, each a list of strokes of points. */
	public final ArrayList getCharacters() {
		return this.characters;
	}

	private void finishCharacter() {
		if (!this.strokes.isEmpty()) {
			this.characters.add(this.strokes);
			this.strokes = new ArrayList();
			update();
		}
	}

	/** Brings the owner up to date after a character was written or the characters cleared. */
	public void update() {
		if (this.owner != null) {
			this.owner.refresh(true);
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics;
		GraphicsSetup.applyRenderingHints(g);
		g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// the last character written in grey, the one being written in black
		if (!this.characters.isEmpty()) {
			g.setColor(Color.LIGHT_GRAY);
			paintStrokes(g, (ArrayList) this.characters.get(this.characters.size() - 1));
		}
		g.setColor(Color.BLACK);
		paintStrokes(g, this.strokes);
		g.setColor(Color.GRAY);
		g.drawString(Integer.toString(this.characters.size()), 3, getHeight() - 3);
	}

	private static void paintStrokes(Graphics2D g, ArrayList strokes) {
		for (Object stroke : strokes) {
			GeneralPath path = new GeneralPath();
			ArrayList points = (ArrayList) stroke;
			path.moveTo(((Point2f) points.get(0)).x, ((Point2f) points.get(0)).y);
			for (int i = 1; i < points.size(); i++) {
				path.lineTo(((Point2f) points.get(i)).x, ((Point2f) points.get(i)).y);
			}
			g.draw(path);
		}
	}
}
