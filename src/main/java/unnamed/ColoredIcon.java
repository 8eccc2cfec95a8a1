package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * An icon drawn in code in the foreground colour of the light or dark theme (a grey one when disabled). Its owner
 * draws the picture on a 20 x 20 grid that is scaled to the size of the icon; subclasses may draw it themselves.
 */
public class ColoredIcon extends ButtonIcon implements Cloneable {
	private final IconOwner owner;
	protected final int width;
	protected final int height;
	private boolean disabled;

	public ColoredIcon(IconOwner owner, int width, int height) {
		this.owner = owner;
		this.width = width;
		this.height = height;
	}

	@Override
	public final int getIconWidth() {
		return this.width;
	}

	@Override
	public final int getIconHeight() {
		return this.height;
	}

	/**
	 * @return the colour the picture is drawn in
	 */
	public final Color getColor() {
		boolean dark = Settings.appearanceMode.value == 1;
		if (this.disabled) {
			return (dark ? Settings.iconsDarkDisabledColor : Settings.iconsLightDisabledColor).value;
		}
		return (dark ? Settings.darkThemeForeground : Settings.lightThemeForeground).value;
	}

	@Override
	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		Graphics2D g2 = (Graphics2D) graphics.create(x, y, this.width, this.height);
		GraphicsSetup.applyRenderingHints(g2);
		g2.scale(this.width / 20.0, this.height / 20.0);
		g2.setColor(this.getColor());
		this.owner.paint(g2);
		g2.dispose();
	}

	@Override
	public final ButtonIcon toDisabled() {
		try {
			ColoredIcon icon = (ColoredIcon) this.clone();
			icon.disabled = true;
			return icon;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
