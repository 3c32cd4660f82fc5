package `fun`.harshit.keelbrowser.ui

import B.D_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.ActionButton
import app.ui.ButtonVariant
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.vpn.VpnBridge
import kotlin.jvm.functions.Function3

/**
 * Each lambda is created once here and shared by every caller.
 */
internal object ComposableSingletonsVpnUiKt {
    internal var lambda_1: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(900467911, false, ComposableSingletonsVpnUiKt1.INSTANCE)

    internal var lambda_2: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(-1223900901, false, ComposableSingletonsVpnUiKt2.INSTANCE)
}

internal class ComposableSingletonsVpnUiKt2 : Function3<D_2, Composer, Int, Unit> {
    override operator fun invoke(scope: D_2, composer: Composer, changed: Int) {
        val dirty = changed
        // Nothing changed: skip this group when the composer allows it.
        if ((dirty and 17) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        composer.startReplaceGroup(1351292452)
        var remembered = composer.rememberedValue()
        // Build the click handler only on first composition and store it, so later recompositions
        // reuse the same lambda instead of making a new one.
        if (remembered === Composer.Empty) {
            remembered = { turnOffVpnAndStopAsking() }
            composer.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = remembered as () -> Unit
        composer.endReplaceGroup()
        ActionButton("Don't ask again", onClick, null, ButtonVariant.Ghost, null, false, null, null, composer, 3126, 244)
    }

    companion object {
        @JvmField
        val INSTANCE = ComposableSingletonsVpnUiKt2()

        /**
         * Clears the ask flag and stores the mode as "off" together, so one tap answers the prompt
         * and records the choice.
         */
        private fun turnOffVpnAndStopAsking() {
            VpnBridge.askDialog = false
            Prefs.vpnMode = "off"
        }
    }
}
