/*
 * Opens the Unicode character dialog for the symbols panel. It creates the dialog on the first
 * click only and reuses the same instance afterwards, showing it again if it is hidden.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnicodeButtonListener implements ActionListener
{
	private SymbolsPanel symbolsPanel;
	private Document2 document2;
	
	UnicodeButtonListener(SymbolsPanel symbolsPanel, Document2 document2)
	{
		this.symbolsPanel = symbolsPanel;
		this.document2 = document2;
	}
	
	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		if (symbolsPanel.unicodeDialog == null)
			symbolsPanel.unicodeDialog = new UnicodeCharacterDialog(document2, symbolsPanel);
		if (!symbolsPanel.unicodeDialog.isVisible())
			symbolsPanel.unicodeDialog.setVisible(true);
	}
}
