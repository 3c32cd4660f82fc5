/*
 * Classifies a width in dp: below 480 is Compact, 480 to 719 is Medium, and 720 and up is
 * Expanded; for example, 600 gives Medium.
 */
package app.ui;

public final class WindowSize {
    public final int widthDp;
    public final WindowWidthClass sizeClass;

    public WindowSize(int value) {
        final WindowWidthClass widthClass;
        this.widthDp = value;
        if (value < 480) {
            widthClass = WindowWidthClass.Compact;
        } else if (value < 720) {
            widthClass = WindowWidthClass.Medium;
        } else {
            widthClass = WindowWidthClass.Expanded;
        }
        this.sizeClass = widthClass;
    }
}
