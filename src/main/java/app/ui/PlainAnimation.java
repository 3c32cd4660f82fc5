/*
 * Wraps ScreenLambda.PLAIN in one shared c0.b_2, built at class load.
 */
package app.ui;

public abstract class PlainAnimation {
    public static final c0.b_2 SPEC = new c0.b_2(ScreenLambda.PLAIN, false, 343184742);
}
