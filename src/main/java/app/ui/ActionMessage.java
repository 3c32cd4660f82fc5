package app.ui;

/**
 * Immutable message data. label and onAction may be null, and the action is wired only when both
 * are set.
 */
public final class ActionMessage {
    public final String text;
    public final t0.g_2 icon;
    public final long durationMs;
    public final r2.a_2 onShown;
    public final String label;
    public final r2.a_2 onAction;

    public ActionMessage(String text, t0.g_2 icon, long durationMs, r2.a_2 onShown, String label, r2.a_2 onAction) {
        this.text = text;
        this.icon = icon;
        this.durationMs = durationMs;
        this.onShown = onShown;
        this.label = label;
        this.onAction = onAction;
    }
}
