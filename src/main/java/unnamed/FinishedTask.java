/*
 * Event-thread callback queued after the scan completes; sets the path label to a green finished
 * message.
 */
package unnamed;

final class FinishedTask implements Runnable {

	private FileSearchWorker worker;

	FinishedTask(final FileSearchWorker worker) {

		this.worker = worker;
	}

	@Override
	public final void run() {

		worker.searchPanel.getPathLabel().setText("<html><span color=#1E8629>Finished!</span></html>");
	}
}
