/*
 * Immutable text-field data: text, hint, helper and a maxLines limit, with a shared Companion
 * instance.
 */
package app.ui;

public final class TextFieldState {
    public static final TextFieldStateCompanion Companion = new TextFieldStateCompanion();

    public final String text;
    public final t0.g_2 hint;
    public final t0.g_2 helper;
    public final int maxLines;
    public final String error;

    public TextFieldState(String text, t0.g_2 hint, t0.g_2 helper, int maxLines) {
        this.text = text;
        this.hint = hint;
        this.helper = helper;
        this.maxLines = maxLines;
        // This constructor is the only one, so error is always null.
        this.error = null;
    }
}
