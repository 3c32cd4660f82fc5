/*
 * Static accessors that look up each of five gap sizes from DesignTokens.current() on every call,
 * with no caching; defaultSpacing is a fixed constant 2.
 */
package app.ui;

public abstract class InsetDimens {
    public static final float defaultSpacing = 2;

    public static float large() {
        return DesignTokens.current().gaps.large;
    }

    public static float medium() {
        return DesignTokens.current().gaps.medium;
    }

    public static float small() {
        return DesignTokens.current().gaps.small;
    }

    public static float extraLarge() {
        return DesignTokens.current().gaps.extraLarge;
    }

    public static float extraSmall() {
        return DesignTokens.current().gaps.extraSmall;
    }

}
