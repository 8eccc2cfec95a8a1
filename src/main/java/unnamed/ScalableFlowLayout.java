package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A flow layout whose preferred size follows the rows it wraps into: the
 * components wrap at the width of the container, or at the maximum width when
 * the container has none yet or is wider.
 */
public final class ScalableFlowLayout extends FlowLayout {

	private int maxWidth = Integer.MAX_VALUE;

	public ScalableFlowLayout(int align, int hgap, int vgap) {
		super(align, hgap, vgap);
	}

	/** The width the components wrap at at most. */
	public final void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public final Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public final Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			int width = target.getWidth() > 0 ? Math.min(target.getWidth(), this.maxWidth) : this.maxWidth;
			Insets insets = target.getInsets();
			int available = width == Integer.MAX_VALUE ? Integer.MAX_VALUE : width - insets.left - insets.right - 2 * getHgap();
			int rowWidth = 0;
			int rowHeight = 0;
			int widest = 0;
			int height = 0;
			for (Component component : target.getComponents()) {
				if (!component.isVisible()) {
					continue;
				}
				Dimension size = preferred ? component.getPreferredSize() : component.getMinimumSize();
				if (rowWidth > 0 && rowWidth + getHgap() + size.width > available) {
					widest = Math.max(widest, rowWidth);
					height += rowHeight + getVgap();
					rowWidth = 0;
					rowHeight = 0;
				}
				rowWidth += (rowWidth > 0 ? getHgap() : 0) + size.width;
				rowHeight = Math.max(rowHeight, size.height);
			}
			widest = Math.max(widest, rowWidth);
			height += rowHeight;
			return new Dimension(widest + insets.left + insets.right + 2 * getHgap(), height + insets.top + insets.bottom + 2 * getVgap());
		}
	}
}
