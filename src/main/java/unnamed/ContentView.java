package unnamed;

public final class ContentView extends LayerBase
{
    @Override
    protected final void updateContents( ClipboardContents clipboardContents, boolean canPaste )
    {

    }
}
