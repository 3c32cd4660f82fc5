/*
 * Formats a Double with the default locale's grouping separator and a fixed count of decimals
 * clamped to 0..9. For example, decimals 2 and 1234.5 give "1,234.50" in an English locale.
 */
package app.ui;

import java.util.Arrays;
import java.util.Locale;

public final class GroupedDecimalFormatter implements kotlin.jvm.functions.Function1 {
    public final int decimals;

    public GroupedDecimalFormatter(int i) {
        this.decimals = i;
    }

    @Override
    public final Object invoke(Object obj) {
        double doubleValue = ((Double) obj).doubleValue();
        int clampInt = kotlin.ranges.RangesKt.coerceIn(this.decimals, 0, 9);
        Locale locale = Locale.getDefault();
        // Builds a pattern such as "%,.2f", where the comma flag adds grouping.
        String sb2 = "%,." + clampInt + "f";
        Double d = new Double(doubleValue);
        return String.format(locale, sb2, Arrays.copyOf(new Object[]{d}, 1));
    }
}
