/*
 * Text field that, on commit, stores its text in the link URL setting of the handler's owning
 * config panel.
 */
package unnamed;

final class HyperlinkUrlField extends CommitTextField {
    private TreeSelectionHandler owner;

    HyperlinkUrlField(final TreeSelectionHandler lOwner, final int lColumns) {
        super(12);
        this.owner = lOwner;
    }

    @Override
    public final void commitText() {
        this.owner.owner.linkUrlSetting.value = getText();
    }
}
