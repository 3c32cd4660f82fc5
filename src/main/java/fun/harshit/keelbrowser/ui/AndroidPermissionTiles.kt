/*
 * Reports whether Android grants the browser camera, microphone and location by checking the
 * context on each composition, so each row reads "Allowed" or "Not allowed", and adds a row that
 * opens this app's Android settings page.
 */
package `fun`.harshit.keelbrowser.ui

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import app.ui.AppIcons as IconOverrides
import app.ui.AppIcons as Icons
import app.ui.ListItem as SItem
import androidx.compose.foundation.layout.ColumnScope as ScaffoldScope

@Composable
internal fun AndroidPermissionTiles(scope: ScaffoldScope, context: Context) {
    SItem(
        "Camera",
        leading = tile(Icons.camera, tileColor(1)),
        detail = if (granted(context, CAMERA)) "Allowed" else "Not allowed",
    )
    SItem(
        "Microphone",
        leading = tile(IconOverrides.find("Mic") ?: Icons.microphone, tileColor(2)),
        detail = if (granted(context, RECORD_AUDIO)) "Allowed" else "Not allowed",
    )
    SItem(
        "Location",
        leading = tile(Icons.location, tileColor(3)),
        detail = if (granted(context, ACCESS_FINE_LOCATION) || granted(context, ACCESS_COARSE_LOCATION)) "Allowed" else "Not allowed",
    )
    SNav("Open Android app settings", Icons.appSettings, tileColor(0), { openAppSettings(scope, context) })
}

private fun openAppSettings(scope: ScaffoldScope, context: Context) {
    // A failed launch is ignored.
    runCatching {
        // The package URI opens this app's details screen, and the new-task flag allows the launch
        // from a context that is not an activity.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
