package unnamed;

import javax.swing.JOptionPane;

/**
 * Kind of a {@link MessageDialog}: its default title, its icon and its buttons (the first one answers YES).
 */
public enum MessageType {
	ERROR("Error", JOptionPane.ERROR_MESSAGE, "OK"),
	WARNING("Warning", JOptionPane.WARNING_MESSAGE, "OK"),
	CONFIRM("Information", JOptionPane.INFORMATION_MESSAGE, "OK"),
	QUESTION_YES_NO("Question", JOptionPane.QUESTION_MESSAGE, "Yes", "No"),
	QUESTION_STRING_INPUT("Input", JOptionPane.QUESTION_MESSAGE, "OK", "Cancel");

	final String title;
	final int icon;
	final String[] buttons;

	MessageType(String title, int icon, String... buttons) {
		this.title = title;
		this.icon = icon;
		this.buttons = buttons;
	}
}
