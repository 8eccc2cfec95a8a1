/*
 * Menu action whose perform opens a new style sheet exporter window for the current context; it
 * sets no accelerator or tooltip and does nothing on menu updates.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class ExportStyleSheetAction extends MenuAction{
	public ExportStyleSheetAction(AppContext context){
		super(context,"Export Style Sheet...");
	}
	@Override public final void perform(){
		new StyleSheetExporter(getContext()).setVisible(true);
	}
	@Override public final void configureMenuItem(JMenuItem item){}
	@Override public final KeyStroke getAccelerator(){
		return null;
	}
	@Override public final String getTooltip(){
		return null;
	}
	@Override public final void updateMenuItem(JMenuItem item,int index){}
}
