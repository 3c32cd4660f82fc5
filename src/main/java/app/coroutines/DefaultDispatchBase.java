/*
 * An abstract TaskDispatcher subtype that adds only the constant INITIAL_STATE, set to zero.
 */
package app.coroutines;

public abstract class DefaultDispatchBase extends TaskDispatcher {
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }
}
