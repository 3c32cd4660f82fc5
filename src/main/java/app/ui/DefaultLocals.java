/*
 * Holds one static Lazy, created by androidx.fragment.app.D_2.I from DefaultValueProvider(8) and
 * shared by all callers.
 */
package app.ui;

import base.Lazy;

public abstract class DefaultLocals {
    public static final Lazy defaultLocal = androidx.fragment.app.D_2.I(new DefaultValueProvider(8));
}
