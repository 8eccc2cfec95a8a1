/*
 * Event-thread callback that adds one matching file: its relative path to the result list and its
 * molecules to the stored results.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.DefaultListModel;

final class ResultTask implements Runnable {

	private String label;
	private ArrayList hits;
	private FileSearchWorker worker;

	ResultTask(final FileSearchWorker worker, final String label, final ArrayList hits) {

		this.worker = worker;
		this.label = label;
		this.hits = hits;
	}

	@Override
	public final void run() {

		((DefaultListModel) worker.searchPanel.getResultList().getModel()).addElement(label);
		worker.searchPanel.getResults().add(hits);

		// Export and copy are enabled once, the first time they are found disabled.
		if (!worker.searchPanel.getExportButton().isEnabled()) {

			worker.searchPanel.getExportButton().setEnabled(true);
			worker.searchPanel.getCopyButton().setEnabled(true);
		}

		// Only the first result refreshes the preview and selects row 0; later results leave the
		// selection alone.
		if (worker.searchPanel.getResults().size() == 1) {

			worker.searchPanel.refreshPreview();
			worker.searchPanel.getResultPanel().repaint();

			worker.searchPanel.getResultList().setSelectedIndex(0);
		}
	}
}
