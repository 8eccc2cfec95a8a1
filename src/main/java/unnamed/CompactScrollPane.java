/*
 * Scroll pane whose wheel and arrow step for both bars comes from Settings.scrollbarUnitIncrement,
 * and whose border is removed unless compact is true.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public final class CompactScrollPane extends JScrollPane
{
	private boolean compact;
	
	
	
	
	
	public CompactScrollPane()
	{
		super();
		configureScrolling();
	}
	





	
	public CompactScrollPane(Component view)
	{
		super(view);
		configureScrolling();
	}
	





	
	public CompactScrollPane(Component view, boolean compact)
	{
		super(view);
		this.compact = compact;
		configureScrolling();
	}

	
	
	
	
	
	private void configureScrolling()
	{
		// compact is still false when configureScrolling runs from the zero- and one-argument
		// constructors, so those panes always lose their border.
		if (!compact)
			setBorder(BorderFactory.createEmptyBorder());

		getVerticalScrollBar().setUnitIncrement(Settings.scrollbarUnitIncrement.value);
		getHorizontalScrollBar().setUnitIncrement(Settings.scrollbarUnitIncrement.value);
	}
}
