/*
 * Builds, once at class load, a read-only list of three float pairs: (0.05, 0.25), (0.1, 0.12) and
 * (0.15, 0.06).
 */
package app.ui;

import java.util.List;

public abstract class FractionPairs {
    public static final List steps;

    static {
        kotlin.Pair[] pairArr = new kotlin.Pair[]{new kotlin.Pair(Float.valueOf(0.05f), Float.valueOf(0.25f)), new kotlin.Pair(Float.valueOf(0.1f), Float.valueOf(0.12f)), new kotlin.Pair(Float.valueOf(0.15f), Float.valueOf(0.06f))};
        steps = kotlin.collections.CollectionsKt.listOf(pairArr);
    }
}
