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
	@Override public final void configureMenuItem(JMenuItem item){}
	@Override public final KeyStroke getAccelerator(){
		return KeyStroke.getKeyStroke(KeyEvent.VK_Y,this.shortcutMask);
	}
	@Override public final String getTooltip(){
		return "redo";
	}
	@Override public final void updateMenuItem(JMenuItem item,int index){
		if (index==0){
			item.setEnabled(false);
		}
	}
}
