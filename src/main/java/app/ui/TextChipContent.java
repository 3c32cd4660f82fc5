/*
 * Re-invokes BrowserDialogs.TextChip with the label, click action, modifier, enabled and selected
 * flags, and color captured at creation. The Integer argument is only dereferenced.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextChipContent implements Function2 {
    public final String label;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean selected;
    public final long color;
    public final int changed;
    public final int defaultFlags;

    public TextChipContent(String label, Function0 onClick, Modifier modifier, boolean enabled, boolean selected, long color, int changed, int defaultFlags) {
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.color = color;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        Integer num = (Integer) object2;
        // Calling getClass dereferences the Integer, so a null argument throws
        // NullPointerException before TextChip is reached.
        num.getClass();
        // Only changed gets bit 1 and the U.d_2.W conversion; for example, 0 becomes 1 first.
        // defaultFlags passes through untouched.
        int updateChangedFlags = U.d_2.W(this.changed | 1);
        long color = this.color;
        int defaultFlags = this.defaultFlags;
        BrowserDialogs.TextChip(this.label, this.onClick, this.modifier, this.enabled, this.selected, color, composer, updateChangedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
