/*
 * Event-thread callback showing the worker's current relative path and its matched/parsed/seen
 * counts.
 */
package unnamed;

final class StatusTask implements Runnable {

	private FileSearchWorker worker;

	StatusTask(final FileSearchWorker worker) {

		this.worker = worker;
	}

	@Override
	public final void run() {

		if (worker.currentPath != null) {

			String text = worker.currentPath;

			// Paths over 40 characters keep their last 41 after an ellipsis, e.g. a 60-character
			// path shows characters 19 to 59.
			if (text.length() > 40) {

				text = "..." + text.substring(text.length() - 41);
			}

			worker.searchPanel.getPathLabel().setText(text);

		} else {

			worker.searchPanel.getPathLabel().setText("");
		}

		worker.searchPanel.getCountLabel().setText("<html><nobr><span color=green>" + worker.matchCount
				+ "</span>/<span color=blue>" + worker.parsedCount + "</span>/" + worker.fileCount + "</nobr></html>");
	}
}
