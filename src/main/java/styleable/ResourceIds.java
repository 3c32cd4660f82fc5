/*
 * Two static arrays of attribute resource IDs, with seven entries in ATTRS and ten in STATE_ATTRS.
 */
package styleable;

public abstract class ResourceIds {
    public static final int[] ATTRS = {2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715};
    public static final int[] STATE_ATTRS = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968707, 2130968716, 2130968717,
            2130968718, 2130968867};
}
