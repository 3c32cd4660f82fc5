/*
 * Builds the permission audit screen. The Android permission group always comes first, followed by
 * either an empty state or one group per site, titled by that site.
 */
package `fun`.harshit.keelbrowser.ui

import android.content.Context
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.SiteSettings
import app.ui.AppIcons as Icons
import app.ui.EmptyState as SEmpty
import androidx.compose.foundation.layout.ColumnScope as ScaffoldScope

@Composable
internal fun PermissionAuditRows(scope: ScaffoldScope, rows: List<Pair<String, SiteSettings>>, context: Context) {
    SGroup("Android permissions", footer = "Sites can only use the camera, microphone or location if Android allows the browser to.") { AndroidPermissionTiles(scope, context) }
    if (rows.isEmpty()) SEmpty("No saved choices", subtitle = "Sites ask when they need the camera, microphone or location, and you can remember the answer.", icon = Icons.emptyChoices)
    // Each pair is a site and its settings, and the groups appear in the order the list gives
    // them.
    for ((site, settings) in rows) SGroup(site) { PermissionAuditSiteDetail(settings, site) }
}
