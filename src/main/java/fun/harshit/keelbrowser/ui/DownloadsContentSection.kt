/*
 * Wraps the download rows in an SGroup with a fixed footer, passing every list and callback
 * unchanged to DownloadsContentItem.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.DownloadRec

@Composable
internal fun ColumnScope.DownloadsContentSection(
    shown: List<DownloadRec>,
    statuses: Map<Long, DlState>,
    onOpen: (DownloadRec) -> Unit,
    onRetry: (DownloadRec) -> Unit,
    onShare: (DownloadRec) -> Unit,
    onRemove: (DownloadRec) -> Unit,
) {
    // The footer text is constant and does not depend on shown or statuses.
    SGroup(
        footer = "The system download manager cannot pause a download; one that loses the connection waits and carries on by itself.",
    ) {
        DownloadsContentItem(shown, statuses, onOpen, onRetry, onShare, onRemove)
    }
}
