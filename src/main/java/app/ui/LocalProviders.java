/*
 * Two U.z values built when the class loads, sharing one policy but using separate
 * DefaultValueFactory kinds.
 */
package app.ui;

public abstract class LocalProviders {
    public static final U.z tabLocal;
    public static final U.z sheetLocal;

    static {
        U.X_2 policy = U.X_2.h;
        tabLocal = new U.z(policy, new DefaultValueFactory(5));
        sheetLocal = new U.z(policy, new DefaultValueFactory(6));
    }
}
