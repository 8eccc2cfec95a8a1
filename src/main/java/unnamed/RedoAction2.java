/*
 * Menu action that redoes the next step in the context's history, bound to Y with the shortcut
 * mask. A change listener and each menu update keep its enabled state in step with the history.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class RedoAction2 extends MenuAction{
	public RedoAction2(AppContext context){
		super(context,"Redo");
		context.getHistory().addChangeListener(event -> this.setEnabled(context.getHistory().canRedo()));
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
		item.setEnabled(getContext().getHistory().canRedo());
		// The label text is taken from the history on each update.
		item.setText(getContext().getHistory().getRedoText());
	}
}
