package unnamed;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.InlineView;

/**
 * A view factory for HTML panes whose runs of text may be broken anywhere, so that long words and values wrap to
 * the width of the pane instead of widening it.
 */
final class WrappedViewFactory implements ViewFactory {
	private final ViewFactory base;

	WrappedViewFactory(ViewFactory base) {
		this.base = base;
	}

	@Override
	public final View create(Element element) {
		View view = this.base.create(element);
		if (view instanceof InlineView) {
			return new InlineView(element) {
				@Override
				public float getMinimumSpan(int axis) {
					return axis == View.X_AXIS ? 0 : super.getMinimumSpan(axis);
				}
			};
		}
		return view;
	}
}
