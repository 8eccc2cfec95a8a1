/*
 * Menu action that asks for yes/no confirmation and then clears the system clipboard and disables
 * the tertiary toolbar panel. Its menu item is enabled only while the clipboard reports at least
 * one flavor.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class PurgeClipboardAction extends MenuAction{
	public PurgeClipboardAction(AppContext context){
		super(context,"Purge Clipboard");
	}
	@Override public final void perform(){
		MessageDialog dialog;
		(dialog=new MessageDialog(MessageType.QUESTION_YES_NO,new MessageContent("Purge Clipboard","All contents on the system clipboard will be discarded. Continue?"),getContext().getWindow().getFrame(),null)).show();
		// Any result other than YES leaves the clipboard and the toolbar untouched.
		if (dialog.getResult()==CloseResult.YES){
			SystemClipboard.getInstance().clear();
			getContext().getToolBars().getTertiaryPanel().setEnabled(false);
		}
	}
	@Override public final void configureMenuItem(JMenuItem item){}
	@Override public final KeyStroke getAccelerator(){
		return null;
	}
	@Override public final String getTooltip(){
		return null;
	}
	@Override public final void updateMenuItem(JMenuItem item,int index){
		if (index==0){
			// Only the item at index 0 is updated.
			item.setEnabled(SystemClipboard.getInstance().getFlavorCount()>0);
		}
	}
}
