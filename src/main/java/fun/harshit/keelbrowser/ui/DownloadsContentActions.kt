/*
 * Builds the trailing buttons of one download row from its DlState. Each button calls back with
 * the same record, so what retry, share and remove actually do is decided by the caller.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.AppIconButton as ActionIcon
import app.ui.AppIcons.remove as RemoveIcon
import app.ui.AppIcons.retry as RetryIcon
import app.ui.AppIcons.share as ShareIcon
import `fun`.harshit.keelbrowser.data.DownloadRec

/** Trailing buttons of a download row: retry when failed, share when finished, and remove. */
@Composable
internal fun DownloadsContentActions(
    state: DlState?,
    onRetry: (DownloadRec) -> Unit,
    rec: DownloadRec,
    onShare: (DownloadRec) -> Unit,
    onRemove: (DownloadRec) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // With a null state neither retry nor share is shown, so the row keeps only the remove
        // button.
        if (state != null && state.failed) {
            ActionIcon(
                { onRetry(rec) },
                "Try ${rec.name} again",
                icon = RetryIcon,
                label = "Retry",
            )
        }
        // This check is separate from the failed one, so a state with both flags set shows both
        // retry and share.
        if (state != null && state.finished) {
            ActionIcon(
                { onShare(rec) },
                "Share ${rec.name}",
                icon = ShareIcon,
                label = "Share",
            )
        }
        // Remove is always shown and, unlike the other two buttons, has no text label.
        ActionIcon(
            { onRemove(rec) },
            "Remove ${rec.name} from the list",
            icon = RemoveIcon,
        )
    }
}
