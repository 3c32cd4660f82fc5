package `fun`.harshit.keelbrowser.sync

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.C_2

/**
 * One Function1 that dispatches by [kind] either to the sync settings toggle
 * or to the browser sync list source.
 */
class SyncCallback private constructor(
    private val kind: Int,
    private val target: Any,
) : Function1<Any?, Any?> {
    /**
     * Kind 0: invoke forwards the argument to the send toggle for these settings.
     */
    constructor(settings: MutableState<SyncSettings?>) : this(kind = 0, target = settings)

    /**
     * Kind 1: invoke passes the argument to BrowserSyncListSource.nextCursor.
     */
    constructor(ref: C_2) : this(kind = 1, target = ref)

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // For kind 0 the argument must be a Boolean, or the cast throws.
            0 -> SyncSettingsSectionCallbacks.onToggleSend(
                target as MutableState<SyncSettings?>,
                p1 as Boolean,
            )

            else -> BrowserSyncListSource.nextCursor(target as C_2, p1)
        }
}
