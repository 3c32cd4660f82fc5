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
import kit.IconOverrides
import app.ui.Icons
import kit.SItem
import layout.ScaffoldScope

@Composable
internal fun AndroidPermissionTiles(scope: ScaffoldScope, context: Context) {
    SItem(
        "Camera",
        icon = tile(Icons.camera(), tileColor(1)),
        value = if (granted(context, CAMERA)) "Allowed" else "Not allowed",
    )
    SItem(
        "Microphone",
        icon = tile(IconOverrides.find("Mic") ?: Icons.microphone, tileColor(2)),
        value = if (granted(context, RECORD_AUDIO)) "Allowed" else "Not allowed",
    )
    SItem(
        "Location",
        icon = tile(Icons.location(), tileColor(3)),
        value = if (granted(context, ACCESS_FINE_LOCATION) || granted(context, ACCESS_COARSE_LOCATION)) "Allowed" else "Not allowed",
    )
    SNav("Open Android app settings", Icons.appSettings(), tileColor(0), { openAppSettings(scope, context) })
}

private fun openAppSettings(scope: ScaffoldScope, context: Context) {
    // A failed launch is ignored.
    runCatching {
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity. The "package:"
        // URI opens the details screen for this app.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
