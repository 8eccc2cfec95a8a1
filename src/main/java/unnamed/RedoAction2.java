package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class RedoAction2 extends MenuAction{
	public RedoAction2(AppContext context){
		super(context,"Redo");
	}
	@Override public final void perform(){
		getContext().getHistory().redo();
	}
	@Override public final void updateItem(JMenuItem item){}
	@Override public final KeyStroke getAccelerator(){
		return KeyStroke.getKeyStroke(KeyEvent.VK_Y,this.menuMask);
	}
	@Override public final String getActionId(){
		return "redo";
	}
	@Override public final void updateItem(JMenuItem item,int index){
		if (index==0){
			item.setEnabled(false);
		}
	}
}
