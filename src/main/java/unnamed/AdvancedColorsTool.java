/*
 * Toolbar action whose icon is a layered preview of the current view colors and which opens a
 * color dialog for the document when activated. paint reads each ViewSettings color in turn and
 * skips any that is null, so unset colors leave gaps in the preview. activate opens a new dialog
 * only when none it opened is still showing.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * A tool used for customizing application colors.
 */
public final class AdvancedColorsTool extends ToolbarAction {
	/**
	 * Static, so it is shared by every instance; activate checks it so that no second dialog opens
	 * while the last one is still showing.
	 */
	private static ColorDialog colorDialog;

	public AdvancedColorsTool(Document2 mediator) {
		super(mediator);
		syncState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		// Sets a one-pixel stroke so the border square and the line keep their sizes whatever
		// stroke the caller left set.
		g.setStroke(new BasicStroke(1));

		// draw a preview of each configured color
		if (AppSettings.ViewSettings.background.value != null) {
			g.setColor(AppSettings.ViewSettings.background.value);
			g.fillRect(0, 0, 20, 20);
		}

		if (AppSettings.ViewSettings.border.value != null) {
			g.setColor(AppSettings.ViewSettings.border.value);
			g.drawRect(2, 2, 16, 16);
		}
		if (AppSettings.ViewSettings.fill.value != null) {
			g.setColor(AppSettings.ViewSettings.fill.value);
			g.fillRect(4, 4, 12, 12);
		}

		if (AppSettings.ViewSettings.line.value != null) {
			g.setColor(AppSettings.ViewSettings.line.value);
			g.drawLine(4, 15, 11, 15);
		}
		if (AppSettings.ViewSettings.label.value != null) {
			g.setColor(AppSettings.ViewSettings.label.value);
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
			g.drawString("a", 12, 17);
		}
		if (AppSettings.ViewSettings.point.value != null) {
			g.setColor(AppSettings.ViewSettings.point.value);
			g.fillRect(13, 8, 3, 3);
		}

		if (AppSettings.ViewSettings.text.value != null) {
			g.setColor(AppSettings.ViewSettings.text.value);
			g.setFont(new Font(Font.SERIF, Font.PLAIN, 12));
			g.drawString("T", 4, 12);
		}
	}

	@Override
	public final void activate() {
		if ((colorDialog == null) || (!colorDialog.isShowing())) {
			colorDialog = new ColorDialog(document);
			colorDialog.setVisible(true);
		}
	}

	@Override
	public final String getLabel() {
		return "Advanced Colors";
	}
}
