/*
 * Event-thread callback that repaints the result panel, queued when a search starts.
 */
package unnamed;

final class RepaintTask implements Runnable {

	private FileSearchWorker worker;

	RepaintTask(final FileSearchWorker worker) {

		this.worker = worker;
	}

	@Override
	public final void run() {

		worker.searchPanel.getResultPanel().repaint();
	}
}
