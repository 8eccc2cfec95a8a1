/*
 * Menu action that pastes the system clipboard contents when any are present. Its menu item, and
 * the editor's tertiary toolbar panel, are enabled only while the clipboard reports data.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class PasteAction2 extends MenuAction{
	public PasteAction2(AppContext context){
		super(context,"Paste");
	}
	@Override public final void perform(){
		ClipboardContents contents;
		// The contents are fetched again on each call, so an empty clipboard makes this a no-op
		// rather than an error.
		if ((contents=SystemClipboard.getInstance().getContents(getContext())).hasData()){
			contents.paste(0);
		}
	}
	@Override public final void configureMenuItem(JMenuItem item){}
	@Override public final KeyStroke getAccelerator(){
		return KeyStroke.getKeyStroke(KeyEvent.VK_V,this.shortcutMask);
	}
	@Override public final String getTooltip(){
		return null;
	}
	@Override public final void updateMenuItem(JMenuItem item,int index){
		if (index==0){
			boolean enabled=SystemClipboard.getInstance().getContents(getContext()).hasData();
			item.setEnabled(enabled);
			if (this.editor != null) this.editor.getToolBars().getTertiaryPanel().setEnabled(enabled);
		}
	}
}
