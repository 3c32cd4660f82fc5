/*
 * Wraps ScreenLambda.EMPHASIZED in one shared c0.b_2, built at class load.
 */
package app.ui;

public abstract class EmphasizedAnimation {
    public static final c0.b_2 SPEC = new c0.b_2(ScreenLambda.EMPHASIZED, false, 2136982835);
}
