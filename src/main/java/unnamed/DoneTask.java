/*
 * Event-thread callback after a search ends or stops: resets the progress bar and repaints the
 * result panel.
 */
package unnamed;

final class DoneTask implements Runnable {

	private FileSearchWorker worker;

	DoneTask(final FileSearchWorker worker) {

		this.worker = worker;
	}

	@Override
	public final void run() {

		worker.searchPanel.getProgressBar().reset();
		worker.searchPanel.getResultPanel().repaint();
	}
}
