package app.util;

/**
 * One value held by reference.
 */
public final class Holder {
    public Object value;
}
