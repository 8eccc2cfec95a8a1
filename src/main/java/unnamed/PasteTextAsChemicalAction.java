/*
 * Menu action that serves only as a submenu, and its perform does nothing. The constructor adds
 * one paste entry for each of six fixed text formats, then a document paste entry when the context
 * is a Document2, and last, after a separator, the format-guessing entry.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class PasteTextAsChemicalAction extends MenuAction{
	public PasteTextAsChemicalAction(AppContext context){
		super(context,"Paste Text As Chemical");
		addItem(new PasteAsFormatAction(context,FileFormat2.ROSDAL));
		addItem(new PasteAsFormatAction(context,FileFormat2.CWC_JS));
		addItem(new PasteAsFormatAction(context,FileFormat2.SMILES));
		addItem(new PasteAsFormatAction(context,FileFormat2.INCHI));
		addItem(new PasteAsFormatAction(context,FileFormat2.SLN));
		addItem(new PasteAsFormatAction(context,FileFormat2.XYZ));
		if (context instanceof Document2 doc){
			addSeparator();
			addItem(new PasteFromDocumentAction(doc));
		}
		addSeparator();
		// A null format makes this entry guess the format from the text.
		addItem(new PasteAsFormatAction(context,null));
	}
	@Override public final void perform(){}
	@Override public final void configureMenuItem(JMenuItem item){}
	@Override public final KeyStroke getAccelerator(){
		return null;
	}
	@Override public final String getTooltip(){
		return null;
	}
	@Override public final void updateMenuItem(JMenuItem item,int index){}
}
