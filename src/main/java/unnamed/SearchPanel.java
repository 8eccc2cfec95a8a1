/*
 * Builds the search widget as a column of rows: a folder field with a browse button, All/Any and
 * exact-match options with Search and Stop, a progress bar, a path and count line, the list of
 * found files, a preview panel, and Copy Path and Add to Document buttons. Search expands the
 * widget and starts a FileSearchWorker with the document and this panel, unless the static running
 * flag is set. Stop clears the static active flag. The results list holds one molecule list per
 * file list entry, in the same order. Selecting an entry repaints the preview from that list, and
 * Add to Document adds it to the model.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.geom.Rectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;

/**
 * The Search widget of the 2D program: looks through the chemistry files of a
 * folder for the molecules of the document and lists the files that hold
 * them, with a preview of the matches.
 */
public final class SearchPanel extends DoodleWidgetDialog {

	/** Whether a search is running. */
	static boolean running;
	/** Cleared to stop the running search. */
	static boolean active;

	/**
	 * The folder starts as the user's home directory; getRootPath reads whatever text the field
	 * holds when it is called.
	 */
	private final JTextField rootField = new JTextField(System.getProperty("user.home"));
	private final JRadioButton allBox = new JRadioButton("All", true);
	private final JRadioButton anyBox = new JRadioButton("Any");
	private final JCheckBox matchModeBox = new JCheckBox("Exact Match");
	private final JLabel pathLabel = new JLabel(" ");
	private final JLabel countLabel = new JLabel(" ");
	private final Progress progressBar = new Progress();
	private final JList resultList = new JList(new DefaultListModel());
	private final ArrayList results = new ArrayList();
	private final JPanel resultPanel;
	private final JScrollPane resultScroll;
	private final JButton exportButton = new JButton("Add to Document");
	private final JButton copyButton = new JButton("Copy Path");

	public SearchPanel(Document2 document) {
		super(document, 300, 150, "Search", "search");
		this.expandedHeight = 450;
		JButton browse = new JButton("...");
		// The chooser opens at the folder in the field and accepts only folders; cancelling leaves
		// the field unchanged.
		browse.addActionListener(event -> {
			JFileChooser chooser = new JFileChooser(this.rootField.getText());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				this.rootField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		ButtonGroup mode = new ButtonGroup();
		mode.add(this.allBox);
		mode.add(this.anyBox);
		JButton search = new JButton("Search");
		search.addActionListener(event -> {
			// running is static, so a search started from any SearchPanel prevents another from
			// starting until that flag is cleared.
			if (!running) {
				expand();
				this.progressBar.setIndeterminate(true);
				new FileSearchWorker(document, this).execute();
			}
		});
		JButton stop = new JButton("Stop");
		// Only active is cleared here; running is left as it is.
		stop.addActionListener(event -> active = false);
		this.resultList.addListSelectionListener(event -> {
			// Waiting until the selection stops adjusting avoids repainting for each intermediate
			// change.
			if (!event.getValueIsAdjusting()) {
				refreshPreview();
			}
		});
		this.exportButton.setEnabled(false);
		this.exportButton.addActionListener(event -> {
			// With nothing selected, selectedResult falls back to index 0, so the first file's
			// molecules are added.
			ArrayList molecules = selectedResult();
			if (molecules != null) {
				document.getModel().addMolecules(molecules, null);
				document.refresh();
			}
		});
		this.copyButton.setEnabled(false);
		this.copyButton.addActionListener(event -> {
			if (this.resultList.getSelectedValue() != null) {
				// One leading slash or backslash is stripped so that resolve appends the entry to
				// the folder instead of returning it as an absolute path. For example, "/a/b.mol"
				// under /home/x gives /home/x/a/b.mol.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(getRootPath().resolve(
						((String) this.resultList.getSelectedValue()).replaceFirst("^[/\\\\]", "")).toString()), null);
			}
		});
		// The preview is painted after the white background, using the panel's current width and
		// height.
		this.resultPanel = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintResult((Graphics2D) g, getWidth(), getHeight());
			}
		};
		this.resultPanel.setBackground(Color.WHITE);
		this.resultPanel.setPreferredSize(new Dimension(280, 150));
		this.resultScroll = new JScrollPane(this.resultPanel);
		JPanel folder = new JPanel(new BorderLayout());
		folder.add(this.rootField, BorderLayout.CENTER);
		folder.add(browse, BorderLayout.EAST);
		JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		options.add(this.allBox);
		options.add(this.anyBox);
		options.add(this.matchModeBox);
		options.add(search);
		options.add(stop);
		JPanel status = new JPanel(new BorderLayout());
		status.add(this.pathLabel, BorderLayout.CENTER);
		status.add(this.countLabel, BorderLayout.EAST);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		buttons.add(this.copyButton);
		buttons.add(this.exportButton);
		// Rows are added top to bottom in this order. The file list and the preview (indices 4 and
		// 5) each get weighty 0.5, so they share any extra height equally; the other rows get
		// none.
		Object[] rows = { folder, options, this.progressBar, status, new JScrollPane(this.resultList), this.resultScroll, buttons };
		GridConstraints constraints = this.layoutConstraints;
		for (int i = 0; i < rows.length; i++) {
			GridConstraints row = i == 0 ? constraints : constraints.nextRow();
			row.fill = GridBagConstraints.BOTH;
			row.weighty = i == 4 || i == 5 ? 0.5f : 0f;
			this.content.add((Component) rows[i], row);
		}
	}

	/** The molecules searched for: the selected ones of the document, else all of them. */
	public final ArrayList getMolecules() {
		DrawingSelection selection = this.doodleMediator.getSelection();
		// With no selection, the model's molecules are copied into a new list, so the caller does
		// not hold the model's own collection.
		return selection.hasSelection() ? selection.getMolecules() : new ArrayList(this.doodleMediator.getModel().getMolecules());
	}

	public final Path getRootPath() {
		return Paths.get(this.rootField.getText());
	}

	public final JRadioButton getAllBox() {
		return this.allBox;
	}

	public final JRadioButton getAnyBox() {
		return this.anyBox;
	}

	/** Whether files must hold the molecules themselves rather than structures containing them. */
	public final JCheckBox getMatchModeBox() {
		return this.matchModeBox;
	}

	public final JLabel getPathLabel() {
		return this.pathLabel;
	}

	public final JLabel getCountLabel() {
		return this.countLabel;
	}

	public final Progress getProgressBar() {
		return this.progressBar;
	}

	/** The files found, relative to the folder searched. */
	public final JList getResultList() {
		return this.resultList;
	}

	/** The molecules of each file found, in the order of the list. */
	public final ArrayList getResults() {
		return this.results;
	}

	public final JPanel getResultPanel() {
		return this.resultPanel;
	}

	/** The view of the preview, scrolled back to its start for a new search. */
	public final JViewport getViewport() {
		return this.resultScroll.getViewport();
	}

	public final JButton getExportButton() {
		return this.exportButton;
	}

	public final JButton getCopyButton() {
		return this.copyButton;
	}

	private ArrayList selectedResult() {
		// getSelectedIndex is −1 when nothing is selected, and Math.max turns that into 0. An
		// index at or past the size of results, including any index when there are no results,
		// gives null.
		int index = Math.max(0, this.resultList.getSelectedIndex());
		return index < this.results.size() ? (ArrayList) this.results.get(index) : null;
	}

	/** Shows the molecules of the chosen file. */
	public final void refreshPreview() {
		this.resultPanel.repaint();
	}

	private void paintResult(Graphics2D g, int width, int height) {
		ArrayList molecules = selectedResult();
		if (molecules == null) {
			return;
		}
		ArrayList atoms = new ArrayList();
		for (Object molecule : molecules) {
			atoms.addAll(((Molecule) molecule).getAtoms());
		}
		Rectangle2D bounds = DrawingModel.getBounds(atoms, EmptyLists.EMPTY);
		// Bounds are null when there is nothing to measure; the preview then stays blank.
		if (bounds == null) {
			return;
		}
		GraphicsSetup.applyRenderingHints(g);
		// Fits the bounds inside the panel with a 10-pixel margin on each side, never enlarging
		// beyond 1; Math.max(1, …) avoids dividing by a zero width or height. Bounds of 520 × 100
		// in a 280 × 150 panel give min(1, 260/520, 130/100) = 0.5.
		double scale = Math.min(1, Math.min((width - 20) / Math.max(1, bounds.getWidth()), (height - 20) / Math.max(1, bounds.getHeight())));
		// The three transforms together map the centre of the bounds to the centre of the panel at
		// the chosen scale.
		g.translate(width / 2.0, height / 2.0);
		g.scale(scale, scale);
		g.translate(-bounds.getCenterX(), -bounds.getCenterY());
		for (Object molecule : molecules) {
			((BasicMoleculeGraph) molecule).paint(g);
		}
	}

	@Override
	public final void layoutContent() {
		// Add to Document is enabled exactly when results exist; the copy button is left as it is.
		this.exportButton.setEnabled(!this.results.isEmpty());
	}

	@Override
	public final DocumentTransferable createMediatorPanel() {
		return null;
	}

	@Override
	public final void onShown() {
	}

	/**
	 * The progress of a search: moving while files are read.
	 */
	static final class Progress extends JProgressBar {
		/** Stops showing progress. */
		void reset() {
			// Leaves indeterminate mode and empties the bar, so it shows no progress.
			setIndeterminate(false);
			setValue(0);
		}
	}
}
