/*
 * Menu action that opens a dialog with a single close button. Above the button it shows, in a
 * read-only editor pane with a hyperlink handler, the HTML page loaded from the update URL for the
 * running version.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.text.html.HTMLEditorKit;

public final class ViewUpdateInfoAction extends MenuAction{
	public ViewUpdateInfoAction(AppContext context){
		super(context,"View Current Update Info");
	}
	@Override public final void perform(){
		ModalDialog dialog;
		JComponent container;
		dialog=new ModalDialog(getContext().getWindow().getFrame(),"Update Available");
		(container=dialog.getContentPanel()).add(ButtonBar.createBar(new Component[]{ButtonBar.createButton(dialog,null,true)},null),"South");
		JEditorPane pane;
		(pane=new JEditorPane()).setEditorKit(new HTMLEditorKit());
		pane.addHyperlinkListener(new HyperlinkHandler());
		// JEditorPane fires hyperlink events only when it is not editable, so this is what lets
		// the handler receive link activations.
		pane.setEditable(false);
		try{
			// If setPage throws IOException, the trace is printed and the dialog still opens with
			// an empty pane.
			pane.setPage(WebUrls.getUpdateUrl(AppInfo.current.getVersion()));
		}catch (IOException e){
			e.printStackTrace();
		}
		CompactScrollPane scrollpane;
		scrollpane=new CompactScrollPane(pane);
		scrollpane.setPreferredSize(new Dimension(350,300));
		container.add(scrollpane,"North");
		dialog.setVisible(true);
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
