/*
 * Menu action that opens the paste special dialog for the current context, bound to V with the
 * shortcut mask plus Shift.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class PasteSpecialAction extends MenuAction{
	public PasteSpecialAction(AppContext context){
		super(context,"Paste Special...");
	}
	@Override public final void perform(){
		new PasteSpecialDialog(getContext());
	}
	@Override public final void configureMenuItem(JMenuItem item){}
	@Override public final KeyStroke getAccelerator(){
		// Shift is added to the shortcut mask so this binding differs from the plain Paste
		// action's V with the shortcut mask.
		return KeyStroke.getKeyStroke(KeyEvent.VK_V,this.shortcutMask+InputEvent.SHIFT_DOWN_MASK);
	}
	@Override public final String getTooltip(){
		return null;
	}
	@Override public final void updateMenuItem(JMenuItem item,int index){}
}
