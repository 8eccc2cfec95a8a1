/*
 * Layer whose clipboard transfer handler is empty, so transfers passed to it have no effect.
 */
package unnamed;

public final class ScribbleLayer extends LayerBase {
    @Override
    protected final void handleTransfer(final ClipboardContents clipboardContents, final boolean flag) {
    }
}
