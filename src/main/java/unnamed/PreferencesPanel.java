package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The preferences window: the list of settings pages on the left, the chosen page on the right. The pages store
 * into the options as they are edited; Save keeps the values and writes them to disk, Cancel (or closing the window)
 * puts back the values the options had when the window was opened. Built once at start-up, shown by the preferences
 * action.
 */
public class PreferencesPanel extends ModalDialog {
	/** the preferences window of the application */
	public static PreferencesPanel instance;
	private final Workspace workspace;
	private final SettingsPage[] pages;
	private final OptionList options;
	private final JList list;
	private final JScrollPane pageView = new JScrollPane();

	public PreferencesPanel(Workspace workspace) {
		this(workspace, "Preferences", AppOptions.instance, new SettingsPage[] { new AppearanceSettingsPage(workspace),
				new ControlsSettings(), new FunctionSettingsPage(workspace), new StereochemistrySettingsPage(),
				new ChemicalSettings(), new ImagesPage(), new ModelsPage(), new ClipboardSettings(), new PrintingSettings(),
				new SaveSettingsPage(workspace) }, null);
		instance = this;
	}

	/**
	 * @param options the options the pages edit
	 * @param leading buttons at the left end of the button bar, null for none
	 */
	protected PreferencesPanel(Workspace workspace, String title, OptionList options, SettingsPage[] pages, Component[] leading) {
		super(workspace.getWindow().getFrame(), title);
		this.workspace = workspace;
		this.options = options;
		this.pages = pages;
		this.list = new JList(pages);
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
				SettingsPage page = (SettingsPage) value;
				super.getListCellRendererComponent(list, page.getTitle(), index, selected, focused);
				this.setIcon(new SvgIcon("/materials/images/settings/" + page.getIconName() + ".svg", 20, 20, IconSize.SMALL));
				return this;
			}
		});
		this.list.addListSelectionListener(e -> this.pageView.setViewportView((Component) this.list.getSelectedValue()));
		this.list.setSelectedIndex(0);
		this.pageView.setPreferredSize(new Dimension(520, 560));
		this.pageView.getVerticalScrollBar().setUnitIncrement(16);
		JButton save = new JButton("Save");
		save.addActionListener(e -> this.close(true));
		this.getRootPane().setDefaultButton(save);
		this.getContentPanel().add(new JScrollPane(this.list), BorderLayout.WEST);
		this.getContentPanel().add(this.pageView, BorderLayout.CENTER);
		this.getContentPanel().add(ButtonBar.createBar(new Component[] { ButtonBar.createButton(this, null, false), save }, leading), BorderLayout.SOUTH);
		this.setResizable(true);
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * Shows the window at the page with the icon name (the page's id) or, for null, at the page shown last.
	 */
	public final void showPage(String id) {
		for (SettingsPage page : this.pages) {
			if (page.getIconName().equals(id)) {
				this.list.setSelectedValue(page, true);
			}
			refreshEditors(page);
		}
		this.options.saveAll();
		this.setVisible(true);
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		this.close(false);
	}

	/** Keeps the values and writes them, or puts back the values of the opening before the pages are told. */
	private void close(boolean save) {
		if (save) {
			for (SettingsPage page : this.pages) {
				page.save();
			}
			this.options.saveAll();
			this.options.save();
		} else {
			this.options.restoreAll();
			for (SettingsPage page : this.pages) {
				page.cancel();
			}
		}
		this.setVisible(false);
		this.workspace.refresh();
	}

	/**
	 * Lets the editors show the current values of their options.
	 */
	private static void refreshEditors(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractUnitPanel) {
				((AbstractUnitPanel) component).refresh();
			}
			if (component instanceof Container) {
				refreshEditors((Container) component);
			}
		}
	}
}
