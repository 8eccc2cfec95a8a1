/*
 * A text field whose submit action makes the pad parse its text, the same path the Read button
 * uses.
 */
package unnamed;

final class NotationTextArea extends SearchField {
    private LineNotationPad owner;

    NotationTextArea(LineNotationPad pad, boolean enabled, String text) {
        super(false, text);
        owner = pad;
    }

    @Override
    public final void onSubmit() {
        owner.updateFromText();
    }
}
