/*
 * Builds a table with one row per atom and optional X, Y, Z and charge columns, whose fields write
 * into the atoms as the user types. enablePositions and enableCharges must run before init,
 * because init reads those flags and only then creates a MoveCommand or ChargeEditor over the same
 * atom list. Accept and window closing go through closeDialog, which calls redo and passes the
 * command to the workspace history; Cancel calls undo on the editors instead. All three paths
 * clear the numbering and selection the dialog puts on the atoms.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class AtomPropertiesDialog extends ModalDialog {

  /**
   * Package-visible, like frame and the two editors, so the listener classes can read them
   * directly.
   */
  final ArrayList atoms;
  final Workspace frame;
  /**
   * Stays null unless its flag was set before init; CancelListener and closeDialog check for null
   * before calling undo or redo.
   */
  MoveCommand positionEditor;
  ChargeEditor chargeEditor;
  private boolean positionsEnabled;
  private boolean chargesEnabled;

  public AtomPropertiesDialog(Workspace owner, ArrayList atoms) {
    super(owner.getWindow().getFrame(), "Edit Atom Properties");

    this.atoms = atoms;
    frame = owner;
    // One atom or none gives 125. Otherwise the height is 100 plus 30 per atom, capped at 500: 3
    // atoms give 190, and 14 atoms would give 520 but are held to 500.
    this.setMaxHeight(Math.min(500, this.atoms.size() <= 1 ? 125 : 100 +
          this.atoms.size() * 30));
  }

  /**
   * Lays out the content and shows the dialog. An empty list gets only a message and an Accept
   * button, with no editors.
   */
  public final void init() {
    final JPanel panel = new JPanel(new GridBagLayout());
    final GridConstraints c = new GridConstraints();
    panel.setBorder(ButtonBar.border);

    final var acceptButton = new JButton("Accept");
    this.getRootPane().setDefaultButton(acceptButton);
    acceptButton.addActionListener(new AcceptListener(this));

    if(atoms.isEmpty()) {
      final var message = ButtonBar.createLabel(
          "There are no atoms to edit.",
          "h4"
      );
      // A fixed 300 pixel width stops the dialog from shrinking to the message text.
      message.setPreferredSize(
          new Dimension(300, message.getPreferredSize().height)
      );
      panel.add(message, c);
      this.add(panel, BorderLayout.CENTER);
      this.add(ButtonBar.createBar(new Component[]{acceptButton}, null), BorderLayout.SOUTH);
    } else {
      final JLabel leftLabel = ButtonBar.createLabel("Atom", "h4");
      // The header row starts with "Atom" and adds one header per enabled column, using nextColumn
      // in the same row.
      c.anchor = GridBagConstraints.LINE_END;
      c.weightx = 0.0;
      panel.add(leftLabel, c);

      if(positionsEnabled) {
        // The editor is created when the columns are built, before any field exists that could
        // change the atoms; its third argument is EmptyLists.EMPTY.
        positionEditor = new MoveCommand(frame, atoms, EmptyLists.EMPTY);
        // The header units use U+212B, the angstrom sign.
        panel.add(ButtonBar.createLabel("X (\u212B)", "h4"), c.nextColumn());
        panel.add(ButtonBar.createLabel("Y (\u212B)", "h4"), c.nextColumn());
        panel.add(ButtonBar.createLabel("Z (\u212B)", "h4"), c.nextColumn());
      }

      if(chargesEnabled) {
        chargeEditor = new ChargeEditor(frame, atoms);
        panel.add(ButtonBar.createLabel("Charge (e)", "h4"), c.nextColumn());
      }

      final var chargeFields = new ArrayList<DecimalField>();
      for(int tmp = 0; tmp < atoms.size(); ++tmp) {
        final RenderableAtom target = (RenderableAtom)atoms.get(tmp);
        // Each atom's lone pair count is set to its 1-based row number, the same number as its row
        // label; resetAtomState sets it back to -1.
        target.setLonePairCount(tmp + 1);
        final JLabel description =
            ButtonBar.createLabel(Integer.toString(tmp + 1), "h4");
        // Each atom starts a new row; its fields follow in the same column order as the headers.
        final GridConstraints labelConstraints = c.nextRow();
        labelConstraints.anchor = GridBagConstraints.LINE_END;
        labelConstraints.weightx = 0.0;
        panel.add(description, labelConstraints);
        if(positionsEnabled) {
          final DecimalField x = this.createAtomField(target, 0);
          GridConstraints c2;
          c2 = c.nextColumn();
          c2.fill = GridBagConstraints.HORIZONTAL;
          panel.add(x, c2);

          final DecimalField y = this.createAtomField(target, 1);
          c2 = c.nextColumn();
          c2.fill = GridBagConstraints.HORIZONTAL;
          panel.add(y, c2);

          final DecimalField z = this.createAtomField(target, 2);
          c2 = c.nextColumn();
          c2.fill = GridBagConstraints.HORIZONTAL;
          panel.add(z, c2);
        }
        if(chargesEnabled) {
          final DecimalField charge = this.createAtomField(target, 3);
          // Charge fields are collected so Clear All can blank them. Unlike the position fields,
          // they are added without horizontal fill.
          chargeFields.add(charge);
          panel.add(charge, c.nextColumn());
        }
      }

      // Refreshes the workspace so the numbering set on the atoms above is shown.
      frame.refresh();

      // More than 5 rows go into a scroll pane that scrolls only vertically; 5 or fewer are added
      // as they are.
      if(atoms.size() > 5) {
        final CompactScrollPane sViewPanel = new CompactScrollPane(panel);
        sViewPanel.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        );
        this.add(sViewPanel, BorderLayout.CENTER);
      } else {
        this.add(panel, BorderLayout.CENTER);
      }

      // Clear All exists only with a charge column. Without one, the bar's second group is null.
      JButton clearAll = null;
      if(chargesEnabled) {
        clearAll = new JButton("Clear All");
        clearAll.addActionListener(new ClearAllListener(this, chargeFields));
      }

      final JButton cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(new CancelListener(this));
      this.add(
          ButtonBar.createBar(
              new Component[]{cancelButton, acceptButton},
              clearAll == null ? null : new Component[]{clearAll}
          ),
          BorderLayout.SOUTH
      );
    }

    this.setVisible(true);
  }

  /**
   * Makes a 10-column field that shows one quantity, formatted by Formats.standard, using the same
   * index codes as AtomFieldKeyListener (0 to 2 for position x, y, z, and 3 for charge). Its key
   * listener writes edits back, and its focus listener highlights the atom.
   */
  private DecimalField createAtomField(RenderableAtom target, int index)
      { // {{{
    final var area = new DecimalField(10);
    float tmpf = 0.0f;
    switch(index) {
      case 0 -> tmpf = target.getPosition().x;
      case 1 -> tmpf = target.getPosition().y;
      case 2 -> tmpf = target.getPosition().z;
      case 3 -> tmpf = target.getCharge();
    }
    area.setText(Formats.standard.format(tmpf));

    area.addKeyListener(
        new AtomFieldKeyListener(this, area, index, target)
    );

    area.addFocusListener(new AtomFieldFocusListener(this, target));

    return area;
  } // }}}

  /**
   * Removes the dialog's marks from every atom: lone pair count -1 and not selected. It does not
   * refresh; its callers do.
   */
  final void resetAtomState() {
    for(RenderableAtom current : (ArrayList<RenderableAtom>)atoms) {
      current.setLonePairCount(-1);
      current.setSelected(false);
    }
  }

  /**
   * Resets the atoms and disposes the dialog first. Then, if there are atoms, it calls redo on
   * each editor that exists and hands the command to the workspace history with true before
   * refreshing.
   */
  final void closeDialog() {
    this.resetAtomState();
    this.dispose();
    if(!atoms.isEmpty()) {
      EditAction command = null;
      if(positionEditor != null) {
        positionEditor.redo();
        command = positionEditor;
      }
      if(chargeEditor != null) {
        chargeEditor.redo();
        command = chargeEditor;
      }
      if(command != null) {
        frame.getHistory().execute(command, true);
        frame.refresh();
      }
    }
    frame.refresh();
  }

  /**
   * Closing the window takes the Accept path, so edits already typed are kept rather than undone.
   */
  @Override public final void windowClosing(WindowEvent event)
      { this.closeDialog(); }

  public final void enablePositions(boolean enabled)
      { positionsEnabled = true; }

  public final void enableCharges(boolean enabled) { chargesEnabled = true; }
}
