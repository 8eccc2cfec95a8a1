/*
 * Mouse listener that shows a SymbolButton's symbol in the preview while the pointer is over the
 * button and clears it when the pointer leaves. Clicks are left to the button itself.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class SymbolButtonMouseListener implements MouseListener
{
	private SymbolsPanel symbolsPanel;
	private SymbolButton button;
	
	SymbolButtonMouseListener(SymbolButton symbolButton, SymbolsPanel symbolsPanel)
	{
		button = symbolButton;
		this.symbolsPanel = symbolsPanel;
	}
	
	@Override
	public final void mouseClicked(MouseEvent mouseEvent) { /* Intentional. */}
	
	@Override
	public final void mouseEntered(MouseEvent mouseEvent)
	{
		// After setting the preview text, repaints the top-left 100 by 100 area of the panel, or
		// of the Unicode dialog when the button belongs to one.
		symbolsPanel.setPreviewText(button.getSymbol());
		if (button.dialog == null)
			symbolsPanel.repaint(0, 0, 100, 100);
		else
			button.dialog.repaint(0, 0, 100, 100);
	}
	
	@Override
	public final void mouseExited(MouseEvent mouseEvent)
	{
		// Clearing the preview to null makes the next paint draw no preview box.
		symbolsPanel.setPreviewText((String)null);
		if (button.dialog == null)
			symbolsPanel.repaint(0, 0, 100, 100);
		else
			button.dialog.repaint(0, 0, 100, 100);
	}
	
	@Override
	public final void mousePressed(MouseEvent mouseEvent) { /* Intentional. */}
	
	@Override
	public final void mouseReleased(MouseEvent mouseEvent) { /* Intentional. */}
}
