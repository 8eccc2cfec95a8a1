package unnamed;

public final class ScribbleLayer extends LayerBase {
    @Override
    protected final void applyLayer(final ClipboardContents clipboardContents, final boolean flag) {
    }
}
