package `fun`.harshit.keelbrowser.sync

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.ui.AppIcons
import `fun`.harshit.keelbrowser.ui.SGroup
import `fun`.harshit.keelbrowser.ui.SNav
import `fun`.harshit.keelbrowser.ui.SToggle
import `fun`.harshit.keelbrowser.ui.tileColor
import kotlinx.coroutines.delay

/**
 * "Send data to my server": the switch, a status line read again every few seconds, and "Send
 * everything again". [description] says what is sent.
 */
@Composable
fun SyncSettingsSection(description: String) {
    // SyncRuntime keeps its switch in the store, not in Compose state, so the screen holds a copy.
    var on by remember { mutableStateOf(SyncRuntime.enabled) }
    var tick by remember { mutableLongStateOf(0L) }
    LaunchedEffect(on) {
        while (true) {
            delay(5_000)
            tick++
        }
    }
    val status = remember(on, tick) { runCatching { "${SyncRuntime.server()}. ${SyncRuntime.statusLine()}" }.getOrDefault("") }
    SGroup("Your server", description) {
        SToggle("Send data to my server", on, { SyncRuntime.enabled = it; on = it }, AppIcons.backup, tileColor(1), status)
        SNav("Send everything again", AppIcons.refresh, tileColor(2), { SyncRuntime.resend(); tick++ }, "Starts over with the data already on the phone", enabled = on)
    }
}
