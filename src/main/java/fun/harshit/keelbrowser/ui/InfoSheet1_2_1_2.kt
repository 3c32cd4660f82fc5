/*
 * Shows a Reset link whose click rewrites the host's SiteSettings through BrowserData.updateSite,
 * with permission k removed from perms.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.ClickableText
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.SiteSettings

/** Reset button for permission [k] of [host]: forgets the site's decision on it. */
@Composable
fun InfoSheet1_2_1_2(host: String, k: String) {
    ClickableText(
        text = "Reset",
        onClick = { resetSitePermission(host, k) },
    )
}

private fun resetSitePermission(host: String, k: String) {
    BrowserData.updateSite(host) { it.withPermissionRemoved(k) }
}

private fun SiteSettings.withPermissionRemoved(k: String): SiteSettings {
    // Works on a copy of perms and leaves it unchanged if k is absent. An empty result is replaced
    // by emptyMap(), and a single entry is copied with toMap(). With two or more entries left, the
    // mutable copy itself is stored.
    val rest = perms.toMutableMap().apply { remove(k) }.let {
        when (it.size) {
            0 -> emptyMap()
            1 -> it.toMap()
            else -> it
        }
    }
    return copy(perms = rest)
}
