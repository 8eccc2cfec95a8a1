package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

import gui.threed.MoleculeCanvas;

/**
 * Paints over a printed {@link ChemComponent}: an unlicensed program prints the trial watermark across the area of
 * the device.
 */
public final class ComponentPainter {

	private ComponentPainter() {
	}

	public static void paintOverlay(Graphics2D g) {
		if (LicenseType.fromCode().isUnrestricted()) return;
		try {
			AffineTransform transform = g.getTransform();
			Rectangle2D area = transform.createInverse()
				.createTransformedShape(g.getDeviceConfiguration().getBounds()).getBounds2D();
			g.translate(area.getX(), area.getY());
			MoleculeCanvas.drawTrialWatermark(g, (int) area.getWidth(), (int) area.getHeight());
			g.setTransform(transform);
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}
	}
}
