package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.BrowserDialogs
import app.ui.Icons
import `fun`.harshit.keelbrowser.data.Target
import `fun`.harshit.keelbrowser.data.Url

// Offers the clipboard text as a row that either opens it or searches for it.
@Composable
private fun PasteClipItem(clip: String, onPick: (String) -> Unit) {
    // The classification only picks the label; the full clip, not the 120-character name, goes to
    // onPick.
    val classified = Url.classify(clip)
    BrowserDialogs.showEntry(
        name = clip.take(120),
        description = if (classified is Target.Go) "Paste and go" else "Paste and search",
        onClick = { onPick(clip) },
        icon = { BrowserDialogs.showIconRow(Icons.pasteIcon(), null) },
    )
}
