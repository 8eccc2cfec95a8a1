/*
 * Event-thread callback queued when parsing runs out of memory; shows an error dialog over the
 * owner's window suggesting fewer files.
 */
package unnamed;

final class OutOfMemoryTask implements Runnable {

	private FileSearchWorker worker;

	OutOfMemoryTask(final FileSearchWorker worker) {

		this.worker = worker;
	}

	@Override
	public final void run() {

		(new MessageDialog(MessageType.ERROR, new MessageContent("Out of Memory",
				"ChemDoodle has run out of memory. Try limiting your search to a smaller number of files."),
				worker.owner.getWindow().getFrame(), null)).show();
	}
}
