/*
 * Renders each download record as a tile whose icon, tint, subtitle and click behaviour depend on
 * the status found under its id in statuses. A record with no entry in the map gets the download
 * icon, tint 0, no size suffix, no open action and no progress bar. The trailing buttons are
 * handed to DownloadsContentActions with the same status and callbacks.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppIcons.done as DoneIcon
import app.ui.AppIcons.download as DownloadIcon
import app.ui.Spacing.large as EdgeSpace
import app.ui.AppIcons.failed as FailedIcon
import app.ui.Spacing.medium as InnerSpace
import app.ui.Sizes.iconLg as LeadingSize
import app.ui.ProgressLine
import `fun`.harshit.keelbrowser.ui.PanelRow as SetHumanValueTile
import `fun`.harshit.keelbrowser.data.DownloadLogic
import `fun`.harshit.keelbrowser.data.DownloadRec
import `fun`.harshit.keelbrowser.data.Url

/** One row per download, with a progress bar under rows that are still running. */
@Composable
internal fun DownloadsContentItem(
    shown: List<DownloadRec>,
    statuses: Map<Long, DlState>,
    onOpen: (DownloadRec) -> Unit,
    onRetry: (DownloadRec) -> Unit,
    onShare: (DownloadRec) -> Unit,
    onRemove: (DownloadRec) -> Unit,
) {
    for (rec in shown) {
        val st = statuses[rec.id]
        Column(Modifier.animateContentSize()) {
            val status = statusText(st)
            // The size suffix appears only when a status exists and DownloadLogic.size returns a
            // non-empty string s, which becomes " - s". Otherwise the suffix is empty.
            val size = st?.let { DownloadLogic.size(it.total) }?.takeIf { it.isNotEmpty() }?.let { " - $it" } ?: ""
            // A URL without a host gives an empty host, so the subtitle then ends in " - ".
            val host = Url.host(rec.url) ?: ""
            val icon =
                when {
                    // Failed is checked before finished, so a status with both flags gets the
                    // failed icon. The tint below follows the same order.
                    st != null && st.failed -> FailedIcon
                    st != null && st.finished -> DoneIcon
                    else -> DownloadIcon
                }
            val tint =
                when {
                    st != null && st.failed -> tileColor(6)
                    st != null && st.finished -> tileColor(1)
                    else -> tileColor(0)
                }
            SetHumanValueTile(
                title = rec.name,
                subtitle = "$status$size - $host",
                leading = tile(icon, tint),
                trailing = { DownloadsContentActions(st, onRetry, rec, onShare, onRemove) },
                onClick = {
                    // Only a finished download can be opened.
                    if (st != null && st.finished) {
                        onOpen(rec)
                    }
                },
                maxLines = 2,
            )
            // The bar is drawn only while the status is running, and animateContentSize animates
            // the row as the bar appears or goes away.
            if (st != null && st.running) {
                // A negative or undefined fraction shows as an empty bar.
                val fraction = DownloadLogic.fraction(st.done, st.total).let { if (it >= 0f) it else 0f }
                // The start padding adds the edge space and the leading icon size to the inner
                // space, so the bar is indented past the leading icon area.
                ProgressLine(
                    fraction,
                    Modifier.padding(
                        start = InnerSpace + (EdgeSpace + LeadingSize),
                        end = EdgeSpace,
                        bottom = InnerSpace,
                    ),
                )
            }
        }
    }
}
