/*
 * Re-invokes PanelLayouts.renderPanel with the modifier, width and content captured when
 * renderPanel stored this object in the d field of the r() result. The Integer argument is only
 * dereferenced, through getClass.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifiedContent implements Function2 {
    public final Modifier modifier;
    public final float width;
    public final Function2 content;
    public final int flags;

    public ModifiedContent(Modifier modifier, float width, Function2 content, int flags) {
        this.modifier = modifier;
        this.width = width;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        Integer num = (Integer) object2;
        num.getClass();
        // Bit 1 is set on the stored flags before U.d_2.W; for example, stored flags of 0 become 1
        // before conversion.
        int updateChangedFlags = U.d_2.W(this.flags | 1);
        float width = this.width;
        Function2 capturedContent = this.content;
        Modifier modifier = this.modifier;
        PanelLayouts.renderPanel(modifier, width, capturedContent, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
