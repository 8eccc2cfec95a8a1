package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * <p>
 * A listener that applies the chosen style sheet on confirmation.
 * </p>
 * 
 *
 */
final class ConformConfirmListener implements ActionListener {

	// the owner of this listener
	private ConformSceneAction owner;
	// the style sheet combo box
	private SeparatorComboBox sheetBox;
	// the conform dialog
	private ModalDialog dialog;

	/**
	 * <p>
	 * Constructor for ConformConfirmListener.
	 * </p>
	 * 
	 * @param owner
	 *            the owner of this listener
	 * @param sheetBox
	 *            the style sheet combo box
	 * @param dialog
	 *            the conform dialog
	 */
	ConformConfirmListener(final ConformSceneAction owner, final SeparatorComboBox sheetBox,
			final ModalDialog dialog) {
		this.owner = owner;
		this.sheetBox = sheetBox;
		this.dialog = dialog;
	}

	// documented in super interfaces
	@SuppressWarnings("unchecked")
	@Override
	public final void actionPerformed(final ActionEvent e) {

		// The edit is created before the style sheet is applied, and captureChangedState() runs
		// after it. Keep this order around apply().
		final StyleChangeEdit edit = new StyleChangeEdit(owner.workspace);
		final ArrayList editList = Workspace.getStyleSheets()
				.apply(sheetBox.getSelectedItem(), owner.workspace, true);
		edit.captureChangedState();
		// The style edit goes last, after the edits returned by apply(). The whole list is
		// recorded as one compound history entry.
		editList.add(edit);
		// update
		edit.refreshScene();

		owner.workspace.getHistory()
				.execute(new CompoundAction(owner.workspace, "Changed Style Sheet", editList), true);
		owner.workspace.refresh();
		// The conform dialog is disposed before the follow-up question opens.
		dialog.dispose();

		MessageDialog md = new MessageDialog(MessageType.QUESTION_YES_NO,
				new MessageContent("New Style Sheet", "Would you like these new styles to be the default settings?"),
				owner.workspace.getWindow().getFrame(), null);
		md.show();
		// Only a YES answer makes the chosen sheet the default. Any other result leaves the
		// defaults unchanged.
		if (md.getResult() == CloseResult.YES) {
			StyleDefaults settings = new StyleDefaults(sheetBox.getSelectedItem());
			settings.apply();
		}
	}
}
