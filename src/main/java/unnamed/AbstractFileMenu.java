package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * The File menu. It makes the commands every application has (new and new formatted document, annotations, style
 * sheet export, close, quit) and the Open Recent items; the product's menu places them among its own in
 * {@link #rebuild()}.
 */
public abstract class AbstractFileMenu extends AbstractItemMenu {

	protected final MenuAction newItem;
	protected final MenuAction newFormattedItem;
	protected final AnnotationsAction annotationsItem;
	protected final ExportStyleSheetAction styleSheetItem;
	protected final CloseAction closeItem;
	protected final QuitAction quitItem;
	protected final MenuAction revertItem;

	protected AbstractFileMenu(AppContext context) {
		super(context, "File");
		this.newItem = new NewDocumentAction(context, false);
		this.newFormattedItem = new NewDocumentAction(context, true);
		this.annotationsItem = new AnnotationsAction(context);
		this.styleSheetItem = new ExportStyleSheetAction(context);
		this.closeItem = new CloseAction(context);
		this.quitItem = new QuitAction(context);
		this.revertItem = new RevertAction(context);
	}

	/**
	 * Fills the menu again, e.g. after the recent files changed.
	 */
	public abstract void rebuild();

	/**
	 * Opens a file chosen from Open Recent.
	 *
	 * @param reload whether the file is loaded again even where it is open already
	 */
	public abstract void openRecent(String path, boolean reload);

	/**
	 * Adds one item per recent file, the latest first; choosing one opens it.
	 */
	protected final void populateRecent(JMenu menu, boolean reload) {
		for (RecentFileEntry entry : RecentFiles.entries) {
			Path file = entry.getFile();
			JMenuItem item = new JMenuItem(file.getFileName().toString());
			item.setToolTipText(file.toString());
			item.addActionListener(event -> this.openRecent(file.toString(), reload));
			menu.add(item);
		}
	}

	/**
	 * Adds the licence commands while the program runs as the trial.
	 */
	protected final void addExtras() {
		if (!LicenseType.fromCode().isUnrestricted()) {
			this.addAction(new ActivateAction(this.context));
			this.addAction(new BuyLicenseAction(this.context));
		}
	}

	/**
	 * @return the command that makes a new formatted document
	 */
	public final MenuAction getNewFormatted() {
		return this.newFormattedItem;
	}

	/**
	 * Revert: drops the unsaved changes of the document by opening its file again in place of it.
	 */
	private final class RevertAction extends MenuAction {

		RevertAction(AppContext context) {
			super(context, "Revert");
		}

		@Override
		public final void perform() {
			TabbedDocumentPanel tabs = this.getContext().getWindow().getTabPanel();
			Tab tab = tabs.getSelectedTab();
			String path = tab.getFilePath();
			if (path != null) {
				tab.setSaved(true);
				tabs.closeOrResetTab();
				AbstractFileMenu.this.openRecent(path, false);
			}
		}

		@Override
		public final void configureMenuItem(JMenuItem item) {
		}

		@Override
		public final void updateMenuItem(JMenuItem item, int type) {
			Tab tab = this.getContext().getWindow().getTabPanel().getSelectedTab();
			item.setEnabled(tab.getFilePath() != null && !tab.isSaved());
		}

		@Override
		public final String getTooltip() {
			return null;
		}

		@Override
		public final KeyStroke getAccelerator() {
			return null;
		}
	}

	/**
	 * New document: an empty one, or (formatted) one styled by a chosen chemical style sheet.
	 */
	private static final class NewDocumentAction extends MenuAction {
		private final boolean formatted;

		NewDocumentAction(AppContext context, boolean formatted) {
			super(context, "New " + (formatted ? "Formatted " : "") + AppInfo.current.getDocumentTypeName() + (formatted ? "..." : ""));
			this.formatted = formatted;
		}

		@Override
		public final void perform() {
			this.getContext().getWindow().getTabPanel().setTitleState(null, this.formatted);
		}

		@Override
		public final void configureMenuItem(JMenuItem item) {
		}

		@Override
		public final void updateMenuItem(JMenuItem item, int type) {
		}

		@Override
		public final String getTooltip() {
			return null;
		}

		@Override
		public final KeyStroke getAccelerator() {
			return KeyStroke.getKeyStroke(KeyEvent.VK_N, this.shortcutMask + (this.formatted ? InputEvent.SHIFT_DOWN_MASK : 0));
		}
	}
}
