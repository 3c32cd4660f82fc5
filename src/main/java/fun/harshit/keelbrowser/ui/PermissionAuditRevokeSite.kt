/*
 * A Revoke button that removes one permission key from one site's stored settings through
 * BrowserData.updateSite.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.SiteSettings
import app.ui.ActionButton as Cta

@Composable
internal fun PermissionAuditRevokeSite(site: String, key: String) {
    Cta("Revoke", { revokeSitePermission(site, key) })
}

private fun revokeSitePermission(site: String, key: String) {
    BrowserData.updateSite(site) { removeSitePermission(it, key) }
}

private fun removeSitePermission(settings: SiteSettings, key: String): SiteSettings {
    // Removing a key that is absent leaves the map as it was.
    return settings.copy(perms = settings.perms - key)
}
