/*
 * Menu action that lists every JVM system property as a bold name, an equals sign and the value,
 * one entry per line, and shows the list as HTML in a dialog over the frame.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class SystemPropertiesAction extends MenuAction{
	public SystemPropertiesAction(AppContext context){
		super(context,"System Properties");
	}
	@Override public final void perform(){
		String key;
		StringBuilder builder=new StringBuilder();
		Properties properties=System.getProperties();
		Enumeration<?> enumeration=properties.propertyNames();
		while (enumeration.hasMoreElements()){
			// For a key os.arch with the value amd64, this appends <b>os.arch</b> = amd64 followed
			// by a newline.
			builder.append("<b>"+(key=(String)enumeration.nextElement())+"</b> = "+(String)properties.get(key)+"\n");
		}
		ButtonBar.showHtml("System Properties",builder.toString(),getContext().getWindow().getFrame(),true);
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
