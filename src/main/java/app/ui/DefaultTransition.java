/*
 * Exposes one shared c0.b_2 built around TransitionContent.INSTANCE when the class loads.
 */
package app.ui;

public abstract class DefaultTransition {

    public static final c0.b_2 defaultSpec = new c0.b_2(TransitionContent.INSTANCE, false, -2135217725);
}
