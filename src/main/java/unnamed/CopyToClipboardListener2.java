/*
 * Copies the symmetry panel's result labels to the system clipboard, or shows an error dialog when
 * there is no result. The report is built once as HTML with <br> separators. The plain-text form
 * is made from that HTML by stripping the html tags and turning each <br> into a newline.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyToClipboardListener2 implements ActionListener
{
	private SymmetryPanel panel;

	CopyToClipboardListener2(SymmetryPanel symmetryPanel)
	{
		panel = symmetryPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// updateContents sets every label to an empty string when there are no atoms, so an empty
		// point-group label means there is nothing to copy.
		if (panel.pointGroupLabel.getText().isEmpty())
		{
			String identifier = "No Content to Copy";
			String description = "There is no data to copy, please build a molecule first.";
			MessageDialog dialog = new MessageDialog(MessageType.ERROR, new MessageContent(identifier, description),
				panel.doodleMediator.getWindow().getFrame(), null);
			dialog.show();
			return;
		}

		StringBuilder clipboard = new StringBuilder();

		clipboard.append("<html>");

		clipboard.append("Point Group = ");
		// Each label text carries its own <html> wrapper, which is stripped so that the combined
		// report keeps only the one outer wrapper.
		clipboard.append(panel.pointGroupLabel.getText().replace("<html>", "").replace("</html>", ""));
		clipboard.append("<br>");

		clipboard.append("Order = ");
		clipboard.append(panel.orderLabel.getText());
		clipboard.append("<br>");

		clipboard.append("Framework Group = ");
		clipboard.append(panel.frameworkGroupLabel.getText().replace("<html>", "").replace("</html>", ""));
		clipboard.append("<br>");

		clipboard.append("Vibrational Representation = ");
		clipboard.append(panel.vibrationalLabel.getText().replace("<html>", "").replace("</html>", ""));
		clipboard.append("<br>");

		clipboard.append("</html>");

		SystemClipboard clipboard1 = SystemClipboard.getInstance();
		// The same report goes out in three forms: stripped plain text, the raw HTML, and the
		// result of Formats.toXml on that HTML.
		clipboard1.copyText(panel.doodleMediator,
			clipboard.toString().replace("<html>", "").replace("</html>", "").replace("<br>", "\n"),
			clipboard.toString(),
			Formats.toXml(clipboard.toString()));
	}
}
