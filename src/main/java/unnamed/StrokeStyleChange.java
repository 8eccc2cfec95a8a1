/*
 * Undoable edit that sets one stroke style on a list of Bond3 objects. The constructor copies the
 * list and saves each bond's current style, so it must run before the new style is applied. redo
 * applies the style to every bond, and undo restores each saved style by position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class StrokeStyleChange extends EditAction
{
	private final ArrayList strokes;
	private final String[]	styles;
	private final String	style;

	public StrokeStyleChange(Document2 doc, ArrayList strokes, String style)
	{
		super(doc);
		this.strokes = new ArrayList();

		this.style = style;

		// A null list is treated as empty, so no bonds are changed.
		if (strokes != null) this.strokes.addAll(strokes);

		styles = new String[this.strokes.size()];
		for (int i = 0; i < styles.length; i++)
			styles[i] = ((Bond3)strokes.get(i)).getStrokeStyle();
	}






	@Override
	public final void redo()
	{
		Bond3 current;
		
		for (Iterator it = this.strokes.iterator(); it.hasNext(); )
		{
			current = (Bond3)it.next();
			current.setStrokeStyle(style);
		}
	}






	@Override
	public final String describe()
	{
		return "Changed the stroke style of " + strokes.size() + " bonds";
	}






	@Override
	public final void undo()
	{
		for (int i = 0; i < styles.length; i++)
			((Bond3)strokes.get(i)).setStrokeStyle(styles[i]);
	}
}
