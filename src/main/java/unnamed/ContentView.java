/*
 * Layer class whose clipboard transfer hook ignores both the contents and the paste flag.
 */
package unnamed;

public final class ContentView extends LayerBase
{
    @Override
    protected final void handleTransfer( ClipboardContents clipboardContents, boolean canPaste )
    {

    }
}
