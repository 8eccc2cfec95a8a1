/*
 * Menu action that asks for yes/no confirmation and, on yes, purges the context's recorded
 * undo/redo history.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class PurgeHistoryAction extends MenuAction{
	public PurgeHistoryAction(AppContext context){
		super(context,"Purge History");
	}
	@Override public final void perform(){
		MessageDialog dialog;
		(dialog=new MessageDialog(MessageType.QUESTION_YES_NO,new MessageContent("Purge History","Currently recorded undo/redo actions will be discarded. Continue?"),getContext().getWindow().getFrame(),null)).show();
		// Only a YES result purges; any other result keeps the recorded history.
		if (dialog.getResult()==CloseResult.YES){
			getContext().getHistory().purge();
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
			// The item at index 0 is disabled on every update, whatever the history holds.
			item.setEnabled(false);
		}
	}
}
