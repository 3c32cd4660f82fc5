/*
 * Wraps ComposeLambda.PRIMARY in one shared c0.b_2, built at class load.
 */
package app.ui;

public abstract class PrimaryAnimation {
    public static final c0.b_2 SPEC = new c0.b_2(ComposeLambda.PRIMARY, false, -669657056);
}
