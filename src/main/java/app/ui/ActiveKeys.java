/*
 * Exposes one static, mutable, untyped set that every user of the class shares.
 */
package app.ui;

import java.util.HashSet;

public abstract class ActiveKeys {
    public static final HashSet keys = new HashSet<>();
}
