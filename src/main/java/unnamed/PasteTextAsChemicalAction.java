package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class PasteTextAsChemicalAction extends MenuAction{
	public PasteTextAsChemicalAction(AppContext context){
		super(context,"Paste Text As Chemical");
		addSubAction(new PasteAsFormatAction(context,FileFormat2.ROSDAL));
		addSubAction(new PasteAsFormatAction(context,FileFormat2.CWC_JS));
		addSubAction(new PasteAsFormatAction(context,FileFormat2.SMILES));
		addSubAction(new PasteAsFormatAction(context,FileFormat2.INCHI));
		addSubAction(new PasteAsFormatAction(context,FileFormat2.SLN));
		addSubAction(new PasteAsFormatAction(context,FileFormat2.XYZ));
		if (context instanceof Document2 doc){
			addSeparator();
			addSubAction(new PasteFromDocumentAction(doc));
		}
		addSeparator();
		addSubAction(new PasteAsFormatAction(context,null));
	}
	@Override public final void perform(){}
	@Override public final void updateItem(JMenuItem item){}
	@Override public final KeyStroke getAccelerator(){
		return null;
	}
	@Override public final String getActionId(){
		return null;
	}
	@Override public final void updateItem(JMenuItem item,int index){}
}
