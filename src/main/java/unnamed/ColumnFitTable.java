/*
 * Widens each table column to the widest cell it has painted so far. prepareRenderer runs for each
 * cell as it is drawn and raises that column's preferred width whenever the rendered component
 * needs more room. Widths only grow, and the table keeps them because auto-resize is off, so any
 * extra width scrolls sideways.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * ColumnFitTable.java
 * A JTable that widens each column to fit the widest cell it has rendered.
 */

public final class ColumnFitTable extends JTable
{
	public ColumnFitTable(TableModel model)
	{
		super(model);
		configure();
	}
	
	
	
	
	
	public ColumnFitTable(Object[][] data, String[] columnNames)
	{
		super(data, columnNames);
		configure();
	}






	private void configure()
	{
		setShowHorizontalLines(true);
		setShowVerticalLines(false);
		setIntercellSpacing(new Dimension(0, 1));
		setAutoCreateRowSorter(true);
		// Without this the table would fit columns to its own width and override the preferred
		// widths set in prepareRenderer.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}





	
	
	@Override
	public final Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
	    Component component = super.prepareRenderer(renderer, row, column);
	    int rendererWidth = component.getPreferredSize().width;
	    
	    TableColumn tableColumn = getColumnModel().getColumn(column);
	    // Example: a cell renders 84 px wide and the spacing width is 0, so the column becomes the
	    // larger of 84 and its current width; a column already at 100 stays 100.
	    tableColumn.setPreferredWidth(Math.max(rendererWidth + getIntercellSpacing().width,
	    									   tableColumn.getPreferredWidth()));
	    
	    return component;
	}
}
