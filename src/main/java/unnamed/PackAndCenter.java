package unnamed;

/**
 * PackAndCenter.java
 * Packs the dialog and centers it on its owner.
 */

final class PackAndCenter implements Runnable
{
	private ModalDialog dialog;
	
	
	
	
	
	PackAndCenter(ModalDialog dialog)
	{
		this.dialog = dialog;
	}






	/**
	 * This repeats the pack, and centers only if no setLocation call has cleared centerOnOpen.
	 */
	@Override
	public final void run()
	{
		dialog.pack();
		if (dialog.centerOnOpen) dialog.centerOnOwner();
	}
}
