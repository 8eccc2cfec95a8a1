package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * For width fields, to keep the value between 1 and 300,000 pixels.
 */
final class WidthKeyListener2 implements KeyListener
{
    private DimensionPanel2 owner;

    WidthKeyListener2(DimensionPanel2 owner_)
    {
        owner = owner_;
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public final void keyPressed(KeyEvent argEvent)
    {
        // Nothing
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public final void keyReleased(KeyEvent argEvent)
    {
        // The check runs on every key release, using the width converted to pixels.
        final Dimension size = owner.getPixelSize();
        // Both a value of zero or below and one above 300,000 set the text to "1" in the selected
        // unit. With inches shown, that means 1 inch.
        if (size.width <= 0)
        {
            //Force image width to 1
            owner.widthField.setText("1");
            Toolkit.getDefaultToolkit().beep();
        }else if(size.width > 300000){
            //Force image width to 1
            owner.widthField.setText("1");
            Toolkit.getDefaultToolkit().beep();
            //Show message
            final MessageContent message = new MessageContent("The maximum value for width or height is 300,000 pixels.");
            (new MessageDialog(MessageType.WARNING, message,
                    (owner.source == null ? null : owner.source.getWindow()
                            .getFrame()), null)).show();
        }
        // Without a workspace, copy the value into the width model
        if (owner.source == null)
        {
            // During a programmatic update the model is not written. The field text may still have
            // been reset above.
            if (AbstractUnitPanel.updating) return;
            // The size is read again so that a reset made above is what reaches the model.
            owner.widthModel.value = owner.getPixelSize().width;
            owner.fireValueChanged(owner.widthModel);
        }
        // Else the workspace size is being edited
        else
        {
            // This only marks the project changed; the canvas itself is not resized here.
            ProjectState.modified = true;
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public final void keyTyped(KeyEvent argEvent)
    {
        // Nothing
    }
}
