package unnamed;

/**
 * The tab panel of the documents of a 2D application window; the application supplies how its documents are made,
 * closed and restored.
 */
public abstract class DocumentTabs extends TabbedDocumentPanel {

	public DocumentTabs(AppContext context, TabLifecycleListener tabBar, Tab tab, String name, String extension) {
		super(context, tabBar, tab, name, extension);
	}
}
