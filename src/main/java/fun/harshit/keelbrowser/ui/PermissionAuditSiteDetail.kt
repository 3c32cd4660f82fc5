/*
 * Lists one site's saved permissions, each marked allowed or blocked with its own revoke button,
 * and ends with a row that clears them all.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.SiteSettings
import app.ui.ListItem as SItem

@Composable
internal fun PermissionAuditSiteDetail(settings: SiteSettings, site: String) {
    for ((key, allowed) in settings.perms) SItem(
        if (key.isEmpty()) key else key.substring(0, 1).uppercase() + key.substring(1),
        subtitle = if (allowed) "Allowed" else "Blocked",
        trailing = { PermissionAuditRevokeSite(site, key) },
    )
    SItem("Revoke all", onClick = { clearSitePermissions(site) }, destructive = true)
}

private fun clearAllPermissions(settings: SiteSettings): SiteSettings = settings.copy(perms = mapOf())

private fun clearSitePermissions(s: String) {
    BrowserData.updateSite(s) { clearAllPermissions(it) }
}
