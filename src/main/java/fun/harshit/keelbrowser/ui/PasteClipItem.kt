package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcon
import app.ui.ListItem
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.Target
import `fun`.harshit.keelbrowser.data.Url

// Offers the clipboard text as a row that either opens it or searches for it.
@Composable
internal fun PasteClipItem(clip: String, onPick: (String) -> Unit) {
    // The classification only picks the label; the full clip, not the 120-character name, goes to
    // onPick.
    val classified = Url.classify(clip)
    ListItem(
        title = clip.take(120),
        subtitle = if (classified is Target.Go) "Paste and go" else "Paste and search",
        onClick = { onPick(clip) },
        leading = { AppIcon(Icons.pasteIcon, null) },
    )
}
