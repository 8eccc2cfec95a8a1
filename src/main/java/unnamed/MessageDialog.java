package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;

/**
 * Modal message box: shows the text of a {@link MessageContent} with the icon and buttons of its {@link MessageType}
 * and any extra buttons (which close it), then keeps the user's answer ({@link #getResult()}) and, for an input
 * question, the text entered ({@link #getInput()}). Links in the text open in the browser.
 */
public final class MessageDialog extends JDialog {

	/** Buttons of an unsaved-changes question: Save (YES), Don't Save (NO), Cancel (CANCEL). */
	public static final String[] SAVE_BUTTONS = { "Save", "Don't Save", "Cancel" };

	private final JOptionPane pane;
	private final JButton[] extraButtons;
	private String[] buttons;

	public MessageDialog(MessageType type, MessageContent content, Component owner, JButton[] extraButtons) {
		super(owner == null || owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner),
				content.getTitle() == null ? type.title : content.getTitle(), ModalityType.APPLICATION_MODAL);
		final JEditorPane text = new JEditorPane("text/html", "<html><body style=\"width:360px\">"
				+ String.valueOf(content.getMessage()).replace("\n", "<br>") + "</body></html>");
		text.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		text.setFont(UIManager.getFont("Label.font"));
		text.setEditable(false);
		text.setOpaque(false);
		text.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) BrowserLauncher.openUrl(e.getDescription());
		});
		this.pane = new JOptionPane(text, type.icon);
		this.pane.setWantsInput(type == MessageType.QUESTION_STRING_INPUT);
		this.pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> this.setVisible(false));
		this.extraButtons = extraButtons == null ? new JButton[0] : extraButtons;
		for (final JButton button : this.extraButtons) button.addActionListener(e -> this.setVisible(false));
		this.setButtons(type.buttons);
		this.setContentPane(this.pane);
		this.setResizable(false);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				MessageDialog.this.pane.selectInitialValue();
			}
		});
	}

	/** Replaces the type's buttons; the first answers YES, one labelled "Cancel" CANCEL, the others NO. */
	public final void setButtons(String[] labels) {
		this.buttons = labels;
		final Object[] options = Arrays.copyOf(this.extraButtons, this.extraButtons.length + labels.length, Object[].class);
		System.arraycopy(labels, 0, options, this.extraButtons.length, labels.length);
		this.pane.setOptions(options);
		this.pane.setInitialValue(labels[0]);
	}

	/** Shows the dialog centred on its owner and returns once the user has closed it. */
	@Override
	@SuppressWarnings("deprecation")
	public final void show() {
		this.pack();
		this.setLocationRelativeTo(this.getOwner());
		super.show();
		this.dispose();
	}

	public final CloseResult getResult() {
		final int i = Arrays.asList(this.buttons).indexOf(this.pane.getValue());
		return i == 0 ? CloseResult.YES : i < 0 || "Cancel".equals(this.buttons[i]) ? CloseResult.CANCEL : CloseResult.NO;
	}

	/** The text entered in an input question, or null when it was not answered with OK. */
	public final String getInput() {
		return this.getResult() == CloseResult.YES ? (String) this.pane.getInputValue() : null;
	}
}
