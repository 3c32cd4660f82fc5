/*
 * Holds one static LocalProvider, built at class load from DefaultFactory's single instance.
 */
package locals;

import compose.LocalProvider;

public abstract class ContractHolder {
    public static final LocalProvider launcher;

    static {
        DefaultFactory factory = DefaultFactory.INSTANCE;
        launcher = new LocalProvider(factory);
    }
}
