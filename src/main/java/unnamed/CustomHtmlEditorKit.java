/*
 * Supplies HTML views through a WrappedViewFactory built around the default HTMLEditorKit factory
 * on first request and reused for every later request.
 */
package unnamed;

import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

/**
* An {@link HTMLEditorKit} that wraps the default view factory.
*/
public final class CustomHtmlEditorKit extends HTMLEditorKit {

    private WrappedViewFactory viewFactory = null;

    @Override
    public final ViewFactory getViewFactory() {
        if (viewFactory == null) {
            viewFactory = new WrappedViewFactory(super.getViewFactory());
        }
        return viewFactory;
    }
}
