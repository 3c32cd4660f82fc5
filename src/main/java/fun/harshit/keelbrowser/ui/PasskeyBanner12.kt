/*
 * Offers two actions for a tab's passkey hint. One opens the hint's URL in Chrome once. The other
 * flips whether the hint's host should keep offering Chrome. Both actions end by setting
 * tab.passkeyHint to null, which removes the hint from that tab.
 */
package `fun`.harshit.keelbrowser.ui

import android.content.Context
import androidx.compose.runtime.Composable
import app.ui.ActionButton
import app.ui.ButtonVariant as ButtonStyle
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.PasskeyHint
import `fun`.harshit.keelbrowser.web.Passkeys

class PasskeyBanner1(val ctx: Context, val hint: PasskeyHint, val tab: Tab) {
    @Composable
    operator fun invoke() {
        ActionButton(
            text = "Open in Chrome",
            onClick = {
                Passkeys.openInChrome(ctx, hint.url)
                tab.passkeyHint = null
            },
            variant = ButtonStyle.Tonal,
        )

        // The label, the saved flag and the notice all depend on hint.remembered. When it is true,
        // the site's chromePasskeys is set to false, and when it is false, it is set to true, so
        // each tap inverts the stored choice.
        ActionButton(
            text = if (hint.remembered) "Stop using Chrome here" else "Always use Chrome here",
            onClick = {
                BrowserData.updateSite(hint.host) {
                    it.copy(chromePasskeys = !hint.remembered)
                }
                Tabs.setNotice(
                    if (hint.remembered) {
                        "Passkeys stay in Keel Browser on ${hint.host}"
                    } else {
                        "Passkeys on ${hint.host} will offer Chrome"
                    },
                )
                tab.passkeyHint = null
            },
            variant = ButtonStyle.Ghost,
        )
    }
}
