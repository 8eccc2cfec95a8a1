package unnamed;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * A tool used for customizing application colors.
 */
public final class AdvancedColorsTool extends ToolbarAction {
	private static ColorDialog colorDialog;

	public AdvancedColorsTool(Document2 mediator) {
		super(mediator);
		refreshState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		g.setStroke(new BasicStroke(1));

		// draw a preview of each configured color
		if (AppSettings.colors.background.value != null) {
			g.setColor(AppSettings.colors.background.value);
			g.fillRect(0, 0, 20, 20);
		}

		if (AppSettings.colors.border.value != null) {
			g.setColor(AppSettings.colors.border.value);
			g.drawRect(2, 2, 16, 16);
		}
		if (AppSettings.colors.fill.value != null) {
			g.setColor(AppSettings.colors.fill.value);
			g.fillRect(4, 4, 12, 12);
		}

		if (AppSettings.colors.line.value != null) {
			g.setColor(AppSettings.colors.line.value);
			g.drawLine(4, 15, 11, 15);
		}
		if (AppSettings.colors.label.value != null) {
			g.setColor(AppSettings.colors.label.value);
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
			g.drawString("a", 12, 17);
		}
		if (AppSettings.colors.point.value != null) {
			g.setColor(AppSettings.colors.point.value);
			g.fillRect(13, 8, 3, 3);
		}

		if (AppSettings.colors.text.value != null) {
			g.setColor(AppSettings.colors.text.value);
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
	public final String getDescription() {
		return "Advanced Colors";
	}
}
